package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the AMap search SDK's Tip: one input tip, a place's name, street address and
 * position.
 */
public class Tip {
    private String name;
    private String address;
    private LatLonPoint point;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    /** Sets the position (the SDK's own spelling of the name). */
    public void setPostion(LatLonPoint point) {
        this.point = point;
    }

    /** The name, so that a logged list reads as the place names. */
    @Override
    public String toString() {
        return name;
    }
}

package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK's LatLonPoint: a latitude/longitude pair in degrees, as the app
 * builds it for its searches and reads it back from places and tips.
 */
public class LatLonPoint {
    private double latitude;
    private double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}

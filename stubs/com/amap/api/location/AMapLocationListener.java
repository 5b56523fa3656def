package com.amap.api.location;

/** Stand-in for the AMap location SDK's AMapLocationListener: receives the fixes of a client. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

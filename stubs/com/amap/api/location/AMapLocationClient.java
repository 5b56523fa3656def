package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

/**
 * Stand-in for the AMap location SDK's AMapLocationClient: the device's position. There is no GPS,
 * Wi-Fi or AMap location server here, so each startLocation() gives one fix, delivered to the
 * listener later on the main looper (unless stopLocation() comes first), from the system property
 * {@value #POSITION_PROPERTY}, read when the fix is taken:
 * <ul>
 * <li>unset or empty: the stand-in place list's default position (武林广场, 杭州);</li>
 * <li>"lat,lng" in degrees, e.g. "30.2589,120.1517": that position;</li>
 * <li>"none": no fix can be had; the listener gets error code 12 (no location permission) and no
 * position, as a device with location turned off answers.</li>
 * </ul>
 * A fix has error code 0, the position, the type the option's mode implies (GPS for Hight_Accuracy,
 * network for Battery_Saving), an accuracy of 30 m and the current time. A startLocation() while a
 * fix is still on its way does not add a second one.
 */
public class AMapLocationClient {
    /** The system property that sets the device's position. */
    public static final String POSITION_PROPERTY = "amap.standin.location";

    private static final int LOCATION_TYPE_GPS = 1;
    private static final int LOCATION_TYPE_NETWORK = 5;
    private static final int ERROR_NO_PERMISSION = 12;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean fixPending;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            fixPending = false;
            AMapLocationListener l = listener;
            if (l != null) {
                l.onLocationChanged(takeFix());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!fixPending) {
            fixPending = true;
            handler.post(deliver);
        }
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
        fixPending = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation takeFix() {
        boolean gps = option == null
                || option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Battery_Saving;
        AMapLocation fix = new AMapLocation(gps ? "gps" : "network");
        String setting = System.getProperty(POSITION_PROPERTY, "").trim();
        if (setting.equalsIgnoreCase("none")) {
            fix.setErrorCode(ERROR_NO_PERMISSION);
            fix.setErrorInfo("stand-in: no location (" + POSITION_PROPERTY + "=none)");
            return fix;
        }
        double lat;
        double lng;
        if (setting.length() == 0) {
            lat = PlaceList.defaultPlace().latitude;
            lng = PlaceList.defaultPlace().longitude;
        } else {
            String[] parts = setting.split(",");
            if (parts.length != 2) {
                throw new IllegalArgumentException(POSITION_PROPERTY + " must be \"lat,lng\" or \"none\": " + setting);
            }
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        }
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(30f);
        fix.setTime(System.currentTimeMillis());
        fix.setErrorCode(0);
        fix.setLocationType(gps ? LOCATION_TYPE_GPS : LOCATION_TYPE_NETWORK);
        return fix;
    }
}

package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's AMapLocationClientOption: how the app wants its fixes, the
 * mode (the stand-in reports a Battery_Saving fix as a network fix, a Hight_Accuracy one as GPS)
 * and whether one fix is enough (the stand-in client gives one fix per startLocation() either way).
 */
public class AMapLocationClientOption {
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /** Where fixes come from: network only (Battery_Saving) or GPS and network (Hight_Accuracy). */
    public enum AMapLocationMode {
        Battery_Saving,
        Hight_Accuracy
    }
}

package cn.sharesdk.framework;

import android.content.Context;

/** Stand-in for ShareSDK (a sharing and sign-in service): its platforms' client apps are never installed here. */
public class ShareSDK {
    public static void initSDK(Context context, String appKey) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}

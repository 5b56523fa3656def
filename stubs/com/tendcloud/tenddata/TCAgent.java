package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/** Stand-in for TalkingData's analytics agent: page events go to the log only. */
public class TCAgent {
    public static boolean LOG_ON = true;

    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onPageStart(Context context, String page) {
        if (LOG_ON) Log.d("TCAgent", "page start " + page);
    }

    public static void onPageEnd(Context context, String page) {
        if (LOG_ON) Log.d("TCAgent", "page end " + page);
    }
}

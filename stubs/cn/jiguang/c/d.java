package cn.jiguang.c;

import android.util.Log;

/** Stand-in for the JCore SDK's log helper used by cn/jiguang/e/l.java: levels c (debug), e (info), g (warn). */
public class d {
    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void g(String tag, String msg) {
        Log.w(tag, msg);
    }
}

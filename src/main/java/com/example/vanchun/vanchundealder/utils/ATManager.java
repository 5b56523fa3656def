package com.example.vanchun.vanchundealder.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

//APP管理类
public class ATManager {

    /**
     * Activities are only added here and never removed; the list holds them weakly, so a finished
     * activity is not kept from garbage collection.
     */
    private static List <WeakReference<Activity>> activityList = new LinkedList <WeakReference<Activity>>();
    private static long exitTime = 0;
    /**
     *@param activity 添加ACTIVITY
     */
    public static void add(Activity activity) {
        activityList.add(new WeakReference<Activity>(activity));
    }
    /*
     *#reacton 返回时退出
     *@param context 当前会话上下文
     */
    public static void backExit(Context context) {
        // A second press within 2000 ms of the toast exits; otherwise the timer restarts from now.
        if((System.currentTimeMillis() -exitTime) > 2000) {
            Toast.makeText(context, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            exitClient(context);
        }
    }

    /*
     *#reacon 彻底退出
     */
    public static void exitClient(Context context) {
        // 关闭所有Activity
        for (int i = 0; i < activityList.size(); i++) {
            // Null entries are skipped, so add(null) and collected activities do not break the loop.
            Activity activity = activityList.get(i).get();
            if (null != activity) {
                activity.finish();
            }
        }
        // 杀死该应用进程
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // restartPackage is used only below API 8; newer releases use killBackgroundProcesses.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            activityManager.restartPackage("com.example.vanchun.vanchundealder");
        } else {
            activityManager.killBackgroundProcesses("com.example.vanchun.vanchundealder");
        }
        // Ends the JVM even when the process-kill call above has no effect on the app's own
        // process.
        System.exit(0);
    }
}

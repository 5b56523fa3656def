package com.example.vanchun.vanchundealder;

import com.example.vanchun.vanchundealder.adapters.ShopCarListAdapter;
import com.example.vanchun.vanchundealder.ui.MainActivity;
import com.example.vanchun.vanchundealder.ui.dialog.ShopDialog;
import com.example.vanchun.vanchundealder.utils.Dialogs;
import com.example.vanchun.vanchundealder.utils.SPUtils;

import org.robolectric.util.ReflectionHelpers;

import server.ShopTestHooks;

/**
 * Robolectric uses this in place of App (its Test&lt;Application&gt; rule): each test is a fresh install in a fresh
 * process, so the app's process-wide state is put back to its start values before App starts, and the replies
 * to a test's requests are handled before it ends, not in the next test's setup.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(SPUtils.class, "sp", null);
        ReflectionHelpers.setStaticField(Dialogs.class, "dialog", null);
        ReflectionHelpers.setStaticField(MainActivity.class, "isExit", false);
        Constants.isLogin = false;
        Constants.isActivity = "";
        Constants.VIEWPAGERID = "tuijian";
        ShopCarListAdapter.payPrice = 0.00d;
        ShopDialog.num = 0;
        ShopDialog.count = 0;
        super.onCreate();
    }

    /** Robolectric ends each test here, on the main looper, before it resets the looper for the next test. */
    @Override
    public void onTerminate() {
        StandIn.settle();
        ShopTestHooks.reset();
        super.onTerminate();
    }
}

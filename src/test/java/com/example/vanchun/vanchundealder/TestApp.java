package com.example.vanchun.vanchundealder;

import com.example.vanchun.vanchundealder.adapters.ShopCarListAdapter;
import com.example.vanchun.vanchundealder.ui.MainActivity;
import com.example.vanchun.vanchundealder.ui.SureConfirmMoneyActivity;
import com.example.vanchun.vanchundealder.ui.dialog.ShopDialog;
import com.example.vanchun.vanchundealder.utils.Dialogs;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import java.lang.reflect.Field;

/**
 * Robolectric uses this in place of App (its Test&lt;Application&gt; rule): each test is a fresh install in a fresh
 * process, so the app's process-wide state is put back to its start values before App starts, and the replies
 * to a test's requests are handled before it ends, not in the next test's setup.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        reset(SPUtils.class, "sp", null);
        reset(Dialogs.class, "dialog", null);
        reset(MainActivity.class, "isExit", false);
        reset(SureConfirmMoneyActivity.class, "IsCunzaiCoupon", false);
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
        while (calls() > 0) {
            StandIn.await(() -> calls() == 0);
        }
        super.onTerminate();
    }

    /** The requests of OkHttpClientUtils' client still running or queued; a reply is on the main looper once 0. */
    private static int calls() {
        Object utils = field(OkHttpClientUtils.class, "mInstance", null);
        if (utils == null) {
            return 0;
        }
        Dispatcher d = ((OkHttpClient) field(OkHttpClientUtils.class, "mOkHttpClient", utils)).getDispatcher();
        return d.getRunningCallCount() + d.getQueuedCallCount();
    }

    private static Object field(Class<?> owner, String name, Object of) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(of);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reset(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.example.vanchun.vanchundealder;

import com.example.vanchun.vanchundealder.adapters.ShopCarListAdapter;
import com.example.vanchun.vanchundealder.ui.MainActivity;
import com.example.vanchun.vanchundealder.ui.SureConfirmMoneyActivity;
import com.example.vanchun.vanchundealder.ui.dialog.ShopDialog;
import com.example.vanchun.vanchundealder.utils.Dialogs;
import com.example.vanchun.vanchundealder.utils.SPUtils;

import java.lang.reflect.Field;

/**
 * Robolectric uses this in place of App (its Test&lt;Application&gt; rule): each test is a fresh install in a fresh
 * process, so the app's process-wide state is put back to its start values before App starts.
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

package com.example.vanchun.vanchundealder;

import com.example.vanchun.vanchundealder.utils.SPUtils;

import java.lang.reflect.Field;

/**
 * Robolectric uses this in place of App (its Test&lt;Application&gt; rule): each test is a fresh install, so the
 * SPUtils instance, which lives for the process, is dropped before App starts.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        try {
            Field sp = SPUtils.class.getDeclaredField("sp");
            sp.setAccessible(true);
            sp.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Constants.isLogin = false;
        super.onCreate();
    }
}

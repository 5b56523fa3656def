package com.example.vanchun.vanchundealder;

import android.os.Looper;
import android.widget.EditText;

import com.example.vanchun.vanchundealder.ui.LoginActivity;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import server.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/** Test support: the stand-in backend, started once per test JVM, and a bounded wait on the app's main looper. */
public final class StandIn {
    private static ShopServer server;
    private static int phones;

    private StandIn() {
    }

    public static synchronized ShopServer server() {
        if (server == null) {
            try {
                server = ShopServer.startForTests();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until done holds (the replies of OkHttp's threads arrive there), for at most 15 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the replies still on their way arrive and be handled (a screen that asks twice, e.g. on create and resume). */
    public static void settle() {
        do {
            await(() -> calls() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls() > 0);
    }

    /** The requests of OkHttpClientUtils' client still running or queued; a reply is on the main looper once 0. */
    private static int calls() {
        Object utils = ReflectionHelpers.getStaticField(OkHttpClientUtils.class, "mInstance");
        if (utils == null) {
            return 0;
        }
        Dispatcher d = ReflectionHelpers.<OkHttpClient>getField(utils, "mOkHttpClient").getDispatcher();
        return d.getRunningCallCount() + d.getQueuedCallCount();
    }

    /** Posts a form through the app's own client and waits for the stand-in's reply (or "error ..."). */
    public static String post(String url, OkHttpClientUtils.Param... params) {
        server();
        final String[] reply = new String[1];
        OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                reply[0] = "error " + e;
            }

            @Override
            public void onResponse(String response) {
                reply[0] = response;
            }
        }, params);
        await(() -> reply[0] != null);
        return reply[0];
    }

    /** A phone number no test has used yet in this JVM. */
    public static synchronized String newPhone() {
        return String.format("139%08d", ++phones);
    }

    /** Registers phone with password in the stand-in, as RegisterActivity does. */
    public static void register(String phone, String password) {
        post("https://www.store.example/Api/Login/registerCode", new OkHttpClientUtils.Param("mobile", phone));
        post("https://www.store.example/Api/Login/registerHander", new OkHttpClientUtils.Param("mobile", phone),
                new OkHttpClientUtils.Param("code", ShopServer.smsCode(phone)), new OkHttpClientUtils.Param("password", password));
    }

    /** Registers a new member and logs in through LoginActivity's own screen; returns the phone. */
    public static String logIn() {
        String phone = newPhone();
        register(phone, "secret1");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_tel_no)).setText(phone);
        ((EditText) login.findViewById(R.id.et_verify_code)).setText("secret1");
        login.findViewById(R.id.login_button_submit).performClick();
        await(() -> SPUtils.getInstance(login).getIsLogin());
        return phone;
    }
}

/*
 * Posts url-encoded forms asynchronously through one lazily created OkHttpClient and delivers
 * every outcome on the main thread. postAsyn builds the request, and a build failure goes straight
 * to onError with a null request. OkHttp's background callback sends transport errors, non-2xx
 * statuses and body-read errors to onError. A 2xx body goes to onResponse. Both paths post through
 * mDelivery.
 */
package com.example.vanchun.vanchundealder.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求工具类（OkHttp）：表单 POST，异步执行，结果回到主线程。
 */
public class OkHttpClientUtils {

    private static final String TAG = "OkHttpClientUtils";

    /**
     * Created on the first postAsyn, so every request shares one client, along with its dispatcher
     * and timeouts.
     */
    private static OkHttpClientUtils mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;

    private OkHttpClientUtils() {
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(20, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(20, TimeUnit.SECONDS);
        // 回调统一交给主线程（调用方会弹 Toast、改界面、启动 Activity）
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    private static synchronized OkHttpClientUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientUtils();
        }
        return mInstance;
    }

    /**
     * 异步的 post 请求（表单提交）
     *
     * @param url      请求地址
     * @param callback 回调（主线程）
     * @param params   表单参数，值为 null 时按空串提交
     */
    public static void postAsyn(String url, ResultCallback<String> callback, Param... params) {
        getInstance()._postAsyn(url, callback, params);
    }

    private void _postAsyn(String url, final ResultCallback<String> callback, Param... params) {
        final Request request;
        try {
            // Request.Builder.url rejects a malformed URL with an exception, which is caught here
            // instead of reaching the caller.
            request = buildPostRequest(url, params);
        } catch (final Exception e) {
            // 地址不合法等
            sendFailedCallback(null, e, callback);
            return;
        }
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                sendFailedCallback(req, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The body is read before the status is checked, so error responses are
                    // consumed too. string() loads the whole body into memory.
                    String string = response.body().string();
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "HTTP " + response.code() + " " + request.urlString());
                        sendFailedCallback(response.request(),
                                new IOException("HTTP " + response.code()), callback);
                        return;
                    }
                    // Reached only for codes 200 to 299, the range isSuccessful accepts.
                    sendSuccessCallback(string, callback);
                } catch (IOException e) {
                    sendFailedCallback(response.request(), e, callback);
                }
            }
        });
    }

    private Request buildPostRequest(String url, Param[] params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (params != null) {
            for (Param param : params) {
                // Null params and params with null keys are dropped. A null value is sent as
                // empty, so Param("a", null) becomes "a=".
                if (param == null || param.key == null) {
                    continue;
                }
                builder.add(param.key, param.value == null ? "" : param.value);
            }
        }
        RequestBody requestBody = builder.build();
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
    }

    /**
     * A null callback is ignored, so a request can be sent without a listener.
     */
    private void sendFailedCallback(final Request request, final Exception e, final ResultCallback<String> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(request, e);
                }
            }
        });
    }

    private void sendSuccessCallback(final String response, final ResultCallback<String> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }

    /**
     * 请求结果回调
     */
    public static abstract class ResultCallback<T> {
        /**
         * request is null when the request could not be built.
         */
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    /**
     * 表单参数
     */
    public static class Param {
        /**
         * Package-private so that buildPostRequest can read the fields directly.
         */
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}

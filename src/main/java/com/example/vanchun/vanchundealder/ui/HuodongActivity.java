/*
 * Activity-centre screen: a WebView with JavaScript enabled loads a fixed page and exposes an
 * XSYQClient instance to that page's scripts. The back key walks the page history before leaving
 * the screen.
 */
package com.example.vanchun.vanchundealder.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.vanchun.vanchundealder.ConEvent.XSYQClient;
import com.example.vanchun.vanchundealder.R;

/**
 * 活动中心
 */
public class HuodongActivity extends Activity {
    private WebView webView;
    private String mstrLoginUrl="https://www.baidu.com";
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong);
        webView=(WebView)findViewById(R.id.webview_html);
        WebSettings settings=webView.getSettings();
        settings.setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches this object as window.XSYQClient; on API 17 and later only its
        // @JavascriptInterface methods can be called.
        webView.addJavascriptInterface(new XSYQClient(), "XSYQClient");
        webView.loadUrl(mstrLoginUrl);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public class JSHook{
        @JavascriptInterface
        public void javaMethod(String params){
            Log.d("tag","JSHook.JavaMethod() called! + "+params);
        }
        @JavascriptInterface
        public void showAndroid(){
           // WebView calls must happen on the UI thread, so the javascript: URL that calls the
           // page's show() function is posted there.
           runOnUiThread(
                   new Runnable() {
                       @Override
                       public void run() {
                           webView.loadUrl("javascript:show('来自手机内的内容！！！')");
                       }
                   }
           );
        }
        public String getInfo(){
            return  "获取手机内的信息！！";
        }
    }
}

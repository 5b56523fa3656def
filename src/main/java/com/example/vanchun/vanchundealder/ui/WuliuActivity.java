/*
 * Shows in a WebView the address passed as the "wuliu" string extra, with JavaScript enabled. The
 * plain WebViewClient keeps link navigation inside this WebView.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.example.vanchun.vanchundealder.R;

/**
 * 查看物流: shows the logistics page of an order; the "wuliu" extra is the order's Logistics
 * (its tracking page address).
 */
public class WuliuActivity extends Activity {
    private ImageView imgBack;
    private WebView webView;
    private String wuliu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuliu);
        if (getIntent() != null) {
            wuliu = getIntent().getStringExtra("wuliu");
        }
        imgBack = (ImageView) findViewById(R.id.img_back);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // If the extra is absent, wuliu stays null and is passed to loadUrl as is.
        webView.loadUrl(wuliu);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WuliuActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the page history and leaves the activity only when
        // there is none; the back image finishes at once.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.ui.dialog.ShareDialog;

/**
 * 分享页: shows the page of the passed url (banners, ads, activity news, pushes); when is_share is
 * "1" the share action opens ShareDialog with the page's picture, title, content and url.
 */
public class ShareSdkActivity extends Activity implements View.OnClickListener {
    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvShare;
    private WebView webView;
    private String isShare;
    private String url;
    private String content;
    private String image;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_sdk);
        if (getIntent() != null) {
            isShare = getIntent().getStringExtra("is_share");
            url = getIntent().getStringExtra("填写对应的基地址url");
            content = getIntent().getStringExtra("传递内容");
            image = getIntent().getStringExtra("Image");
            title = getIntent().getStringExtra("title");
        }
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tv_share_title);
        tvShare = (TextView) findViewById(R.id.tv_share);
        webView = (WebView) findViewById(R.id.webview);

        tvTitle.setText(title);
        if ("1".equals(isShare)) {
            tvShare.setVisibility(View.VISIBLE);
        } else {
            tvShare.setVisibility(View.GONE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        imgBack.setOnClickListener(this);
        tvShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_share:
                ShareDialog shareDialog = new ShareDialog(this, image, title, content, url);
                Window dialogWindow = shareDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.DialogBottom);
                shareDialog.show();
                break;
        }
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
}

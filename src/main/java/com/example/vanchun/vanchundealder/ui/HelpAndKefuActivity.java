/*
 * Help and customer-service screen: a WebView with JavaScript and wide viewport enabled loads a
 * fixed help page. The back image closes the activity, and the back key first steps back through
 * the page history.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.example.vanchun.vanchundealder.R;

/**
 * 帮助和客服
 */
public class HelpAndKefuActivity extends Activity {
    private ImageView ImgBack;
    private WebView webView;
    private String mstrLoginUrl="http://www.dealer-shop.example/help/html/help.html";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_kefu);
        ImgBack=(ImageView)findViewById(R.id.img_back);
        webView=(WebView)findViewById(R.id.webview);
        WebSettings settings=webView.getSettings();
        settings.setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // tel: links open the dialer with the number filled in through ACTION_DIAL, which needs no
        // call permission. Returning true stops the WebView from loading the link itself, while
        // false lets it load every other URL in place.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.startsWith("tel:")){
                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
                    startActivity(intent);
                    return true;
                }else
                    return false;
            }
        });
        webView.loadUrl(mstrLoginUrl);
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpAndKefuActivity.this.finish();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event){
        // With history, for example after following one link from the help page, back returns to
        // the help page. With none left it falls through to the default, which closes the
        // activity.
        if(keyCoder==KeyEvent.KEYCODE_BACK&&webView.canGoBack()){
            webView.goBack();
            return true;
        }else {
            return super.onKeyDown(keyCoder,event);
        }
    }
}

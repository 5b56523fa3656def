/*
 * Exposes one method to WebView JavaScript; calling it only writes a fixed error-level log entry.
 */
package com.example.vanchun.vanchundealder.ConEvent;

import android.util.Log;
import android.webkit.JavascriptInterface;

public class XSYQClient {
    @JavascriptInterface
    public void backHomePage() {
        Log.e("tag", "JS调用了Android的hello方法");
    }
}

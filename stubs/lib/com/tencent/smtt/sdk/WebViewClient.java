// Stand-in for the X5 web view SDK (com.tencent.smtt.sdk.WebViewClient): called by WebView from android.webkit.WebViewClient.
package com.tencent.smtt.sdk;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}

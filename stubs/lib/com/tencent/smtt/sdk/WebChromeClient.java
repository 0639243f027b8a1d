// Stand-in for the X5 web view SDK (com.tencent.smtt.sdk.WebChromeClient): called by WebView from android.webkit.WebChromeClient.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }
}

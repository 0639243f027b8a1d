/*
 * Shows a web page passed by Intent in an X5 WebView, with a title bar, a progress bar, and
 * refresh and back buttons. initViews configures scripts, storage and caching and installs both
 * clients. initListeners then loads the "url" extra and reads the optional "type" and "title"
 * extras. Back walks the web history before closing, and refresh reloads the starting url. Every
 * link is loaded by the activity itself, so login cookies can be synced first.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.FormatUtils;
import com.caldetec.mobile.util.HttpClientProvider;
import com.caldetec.mobile.widget.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 功能：加载WEB页面
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private X5WebView webView;
    private TextView titleView;
    private ProgressBar progressBar;
    private String url;
    private String pageType;//参考
    /**
     * When set, this replaces every title the page reports.
     */
    private String pageTitle;//参考

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initViews();
        initListeners();
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        webView = (X5WebView) findViewById(R.id.web_auto);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        findViewById(R.id.img_refresh).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setAppCacheEnabled(true);
        webViewSettings.setDomStorageEnabled(true);
        // The app cache is limited to 8 MB and stored in the application's cache directory.
        webViewSettings.setAppCacheMaxSize(8 * 1024 * 1024);//设置缓冲大小
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webViewSettings.setAllowFileAccess(true);
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setLoadWithOverviewMode(true);
        //清除缓存
        webView.clearCache(true);
        webView.setWebViewClient(new WebViewClientImpl());
        webView.setWebChromeClient(new ChromeClient());
    }

    @Override
    protected void initListeners() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("url")) {
                url = intent.getStringExtra("url");
                webView.loadUrl(url);
                // type and title are read only when a url extra is present.
                if (getIntent().hasExtra("type")) {
                    pageType = intent.getStringExtra("type");
                }
                if (intent.hasExtra("title")) {
                    pageTitle = intent.getStringExtra("title");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back walks the web history and closes the screen only at its start. The
        // title-bar back button behaves the same way.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            this.finish();
        }
    }

    //============================== 点击事件 ============================================
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back://返回
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    this.finish();
                }
                break;
            case R.id.img_refresh://刷新
                // Refresh reloads the url from the Intent, not the page the user has navigated to
                // since.
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
                break;
        }
    }

    //======================================= 自定义类 ===========================================
    class ChromeClient extends WebChromeClient {
        /**
         * Title precedence is the Intent's title first, then the page's title, then 加载中... when
         * the page reports none.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (!FormatUtils.isEmptyValue(pageTitle)) {
                titleView.setText(pageTitle);
            } else {
                if (TextUtils.isEmpty(title)) {
                    titleView.setText("加载中...");
                } else {
                    titleView.setText(title);
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // Hidden once progress reaches the bar's max, and shown again for any lower value, for
            // example when a new page starts.
            if (newProgress == progressBar.getMax()) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

    }

    class WebViewClientImpl extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When the user is logged in, HttpClientProvider syncs cookies and returns the url to
            // load, which may differ from the clicked one.
            if (ApiClient.isLoggedIn()) {
                url = HttpClientProvider.syncCookiesAndGetUrl(WebActivity.this, url);
            }
            view.loadUrl(url);
            // Returning true after loadUrl tells the WebView the activity has handled the
            // navigation, so the WebView does not also load the clicked url.
            return true;
        }
    }

}

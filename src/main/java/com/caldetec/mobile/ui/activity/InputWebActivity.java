/*
 * Hosts a web page in the Tencent X5 WebView: the "url" extra is loaded on start, and optional
 * "type" and "title" extras are stored alongside. A chrome client keeps the title bar and progress
 * bar in step with loading, and a view client keeps every link inside this view, adding common
 * parameters when the user is logged in. Back steps through web history before closing, and the
 * refresh icon reloads the starting URL.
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

public class InputWebActivity extends BaseActivity implements View.OnClickListener {

	private X5WebView webView;
	private ProgressBar progressBar;
	private TextView titleText;
	private String type, url, title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_web);
		initViews();
		initListeners();
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		webView = (X5WebView) findViewById(R.id.web_auto);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		findViewById(R.id.img_refresh).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		// The application cache is capped at 8 MB (1024 * 1024 * 8 bytes) and stored in the app's
		// cache directory.
		settings.setAppCacheMaxSize(1024 * 1024 * 8);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
		settings.setAllowFileAccess(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// clearCache(true) empties the cache, disk files included, each time the screen is built.
		webView.clearCache(true);
		webView.setWebViewClient(new UrlWebViewClient());
		webView.setWebChromeClient(new TitleProgressChromeClient());
	}

	@Override
	protected void initListeners() {
		Intent intent = getIntent();
		// Without a "url" extra nothing is loaded, and type and title stay null.
		if (intent != null && intent.hasExtra("url")) {
			url = intent.getStringExtra("url");
			// This first load calls loadUrl directly, so it isn't passed through
			// appendCommonParams; only later navigations are.
			webView.loadUrl(url);
			if (getIntent().hasExtra("type")) {
				type = intent.getStringExtra("type");
			}

			if (intent.hasExtra("title")) {
				title = intent.getStringExtra("title");
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.img_refresh:
				// Reloads the URL from the intent, not the page currently shown.
				if (!TextUtils.isEmpty(url)) {
					webView.loadUrl(url);
				}
				break;
		}
	}

	class TitleProgressChromeClient extends WebChromeClient {

		/**
		 * A title from the intent always wins; otherwise the page's own title is shown, with a
		 * loading text while the page has none.
		 */
		@Override
		public void onReceivedTitle(WebView view, String newtitle) {
			//设置webview的title
			if (!FormatUtils.isEmptyValue(title)) {
				titleText.setText(title);
			} else if (TextUtils.isEmpty(newtitle)) {
				titleText.setText("加载中...");
			} else {
				titleText.setText(newtitle);
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			progressBar.setProgress(newProgress);
			// The bar is hidden only when progress reaches its maximum and shown again for any
			// lower value.
			if (newProgress == progressBar.getMax()) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	class UrlWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// For logged-in users the common parameters are appended before loading. Returning
			// true after view.loadUrl keeps the navigation in this view instead of letting the
			// system handle the link.
			if (ApiClient.isLoggedIn()) {
				url = HttpClientProvider.appendCommonParams(InputWebActivity.this, url);
			}
			view.loadUrl(url);
			return true;
		}
	}
}

/*
 * Shows the detail page of one item: the title and id come from the launching intent, a request
 * for the detail is sent according to the type, and a WebView displays content while a chrome
 * client tracks load progress. initViews must run before initListeners because it reads the "type"
 * and "id" extras that the request uses. The top-right image opens a share dialog, and results
 * coming back from other activities are forwarded to the Umeng share API.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.ui.view.ShareDialog;
import com.umeng.socialize.UMShareAPI;

public class InfoDesActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private String type,title, id;
	private ImageView rightImage;
	TextView titleText;
	TextView timeText;
	TextView sourceText;
	TextView introText;
	WebView contentWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infodes);
		initViews();
		initListeners();
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		rightImage = (ImageView) findViewById(R.id.img_right);
		rightImage.setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_info_title);
		timeText = (TextView) findViewById(R.id.tv_info_time);
		sourceText = (TextView) findViewById(R.id.tv_info_from);
		introText = (TextView) findViewById(R.id.tv_info_intro);
		contentWebView = (WebView) findViewById(R.id.webView_content);
		// Narrow-column layout, JavaScript, DOM storage and overview mode are turned on,
		// scrollbars are hidden, and clearCache(true) empties the cache, disk files included, each
		// time the screen is built.
		WebSettings settings = contentWebView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		contentWebView.setHorizontalScrollBarEnabled(false);
		contentWebView.setVerticalScrollBarEnabled(false);
		contentWebView.setWebChromeClient(new ProgressWebChromeClient());
		contentWebView.clearCache(true);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		// The title bar text is set only when a "title" extra is present; otherwise it keeps the
		// layout's value.
		if (intent.hasExtra("title")) {
			title = intent.getStringExtra("title");
			titleView.setText(title);
		}

		if (intent.hasExtra("id")) {
			id = intent.getStringExtra("id");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ApiClient.log("ysl", "requestCode---"+requestCode+" |resultCode---"+resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding to UMShareAPI lets the share SDK complete flows that return through activity
		// results.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initListeners() {
		// The loading dialog is shown before the request; "cl" and "zx" select different detail
		// endpoints and callbacks, and any other type sends no request.
		showLoadingDialog("加载中...");
		if ("cl".equals(type)) {
			ApiClient.getClDetail(id, new InfoDesTradeCallback(this));
		} else if ("zx".equals(type)) {
			ApiClient.getZxDetail(id, new InfoDesCallback(this));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.img_right:
				new ShareDialog(this);
				break;
		}
	}

	class ProgressWebChromeClient extends WebChromeClient {

		final InfoDesActivity activity = InfoDesActivity.this;
		/**
		 * Created during initViews on the main thread, so the Handler posts its tasks to the main
		 * looper.
		 */
		Handler handler = new Handler();

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			ApiClient.log("ysl", "newProgress:" + newProgress);
			// Once loading reaches 100, a refresh task runs after a 200 ms delay rather than
			// immediately.
			if (newProgress == 100) {
				handler.postDelayed(new InfoDesRefreshTask(this), 200);
			}
		}
	}

}

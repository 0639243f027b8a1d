/*
 * Hosts the live chat room page in an X5 web view and keeps it in step with the app's login state.
 * It records whether the user was logged in when the view was built and copies login cookies into
 * the web view before loads. On resume it reloads the room only for the first load or when the
 * login state has changed. Navigation inside the page goes through LiveWebViewClient, so login
 * redirects open the native login screen, and page scripts can call into the app through JsBridge.
 */
package com.caldetec.mobile.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldetec.mobile.BaseFragment;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.ui.activity.LoginByPwdActivity;
import com.caldetec.mobile.ui.activity.RegisterOneActivity;
import com.caldetec.mobile.util.ApiClientBase;
import com.caldetec.mobile.util.HttpClientProvider;
import com.caldetec.mobile.widget.X5WebView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * @describe 直播视频界面，通过 WebView 加载直播间链接。
 */

public class LiveFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;

    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 刷新按钮
     */
    private ImageView refreshButton;
    private ProgressBar progressBar;
    /**
     * 加载的web界面
     */
    private X5WebView webView;
    //正式地址-手机端（直播间在 hd 主机上）
    private String liveUrl = ApiClientBase.hdBaseUrl + "/wap-chat?ref=app";
    /**
     * 是否加载完成
     */
    private boolean pageLoaded;
    /**
     * 记录登录状态。
     */
    private boolean loggedInState;
    /**
     * 页面标题
     */
    private String pageTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ApiClient.log("ysl", "LiveFragment onCreateView");
        // Login state and cookies are set up only with the first inflation; when the user is
        // logged out, all web cookies are removed so the page does not start with old session
        // data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live, null);
            //界面初始化
            initViews();
            if (ApiClient.isLoggedIn()) {
                // 已经登录把状态记录为true
                loggedInState = true;
            } else {
                // 没有登录把状态记录为false
                loggedInState = false;
                //清理的过期的 cookie
                CookieManager.getInstance().removeAllCookie();
            }
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiClient.log("ysl", "LiveFragment onCreate");
    }

    @Override
    public void onResume() {
        // initData runs on every resume, for example after the login screen closes, and this is
        // how a login made elsewhere reaches the web view.
        initData();
        super.onResume();
        ApiClient.log("ysl", "LiveFragment onResume");
    }

    @Override
    public void onDestroy() {
        //清理的过期的 cookie
        CookieManager.getInstance().removeAllCookie();
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ApiClient.log("ysl", "LiveFragment setUserVisibleHint");
    }

    @Override
    protected void initViews() {
        //头部标题
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        titleText.setText("金诚直播间");
        rootView.findViewById(R.id.img_back).setVisibility(View.GONE);
        refreshButton = rootView.findViewById(R.id.img_right);
        refreshButton.setImageResource(R.mipmap.top_refresh_icon);
        progressBar = rootView.findViewById(R.id.progress_bar);
        webView = rootView.findViewById(R.id.web_live);

        refreshButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //已登录时把 cookie 写入WebView
        if (ApiClient.isLoggedIn()) {
            //同步 cookie 并返回 URL
            HttpClientProvider.syncCookiesAndGetUrl(getActivity(), liveUrl);
        }
        //WebView 的设置
        initWebSettings();
        //判断初次加载和是否变更了登录状态
        if (!pageLoaded || ApiClient.isLoggedIn() != loggedInState) {
            // Example: the view is built while logged out (loggedInState false) and the user then
            // logs in; on resume true != false, so the page reloads and true is recorded, and the
            // next resume skips the reload. A pageLoaded value that is still false, because full
            // progress was never reached or a login redirect cleared it, also forces the reload.
            ApiClient.log("ysl", "LiveFragment initData");
            //记录当前的登录状态
            loggedInState = ApiClient.isLoggedIn();
            webView.loadUrl(liveUrl);
        }
    }

    private void initWebSettings() {
        //WebView 的设置
        WebSettings settings = webView.getSettings();
        // Called before every load, so the settings, clients and JS bridge are applied again each
        // time, and clearCache(true) empties the web cache on every call.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setJavaScriptEnabled(true);
        //适配html5
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        //缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // LiveChromeClient drives the progress bar and pageLoaded; the bridge registered next is
        // visible to page scripts under the name elonAndroid.
        webView.setWebChromeClient(new LiveChromeClient());
        //配置 JsBridge
        webView.addJavascriptInterface(new JsBridge(), "elonAndroid");
        webView.clearCache(true);
        webView.setWebViewClient(new LiveWebViewClient());
        //禁用滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
    }

    /**
     * 是否是登录跳转。是则跳转到登录页面。
     *
     * @param url 要加载的地址
     */
    private boolean handleLoginRedirect(String url) {
        // Matches any URL that contains isLogin=no anywhere in the string. Such a URL is not
        // loaded; the native login screen opens instead, and pageLoaded is cleared so the next
        // resume reloads the room.
        if (!TextUtils.isEmpty(url) && url.contains("isLogin=no")) {
            //启动到登录页面
            Intent intent = new Intent(getActivity(), LoginByPwdActivity.class);
            getActivity().startActivity(intent);
            //需要重新加载
            pageLoaded = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 地址是否属于直播间所在的主机
     *
     * @param url 要加载的地址
     */
    private boolean isLiveHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only the host is compared, ignoring case, so any path or query on the live host counts;
        // an empty URL or one without a host never matches.
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(liveUrl).getHost());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_right:
                // Unlike initData, the refresh button always reloads, after copying the cookies
                // again when the user is logged in.
                if (ApiClient.isLoggedIn()) {
                    HttpClientProvider.syncCookiesAndGetUrl(getActivity(), liveUrl);
                }
                //WebView 的设置
                initWebSettings();
                webView.loadUrl(liveUrl);
                break;
        }
    }

    public class JsBridge {
        /**
         * JavaScript调用Android的方法
         */
        @JavascriptInterface
        public String test() {
            String text = "调用了Android原生代码";
            System.out.println("*****H5调用了*****");
            ApiClient.log("ysl", text);
            showToast(text);
            return text;
        }

        @JavascriptInterface
        public void login() {
            getActivity().startActivity(new Intent(getActivity(), LoginByPwdActivity.class));
        }

        @JavascriptInterface
        public void register() {
            getActivity().startActivity(new Intent(getActivity(), RegisterOneActivity.class));
        }
    }

    class LiveWebViewClient extends WebViewClient {
        //加载webview，当有跳转的时候就处理
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ApiClient.log("ysl", "url----" + url);
            // Cookies are copied only for the live host, and the URL returned by
            // syncCookiesAndGetUrl replaces the requested one before loading.
            if (ApiClient.isLoggedIn() && isLiveHost(url)) {
                url = HttpClientProvider.syncCookiesAndGetUrl(getActivity(), url);
            }
            //判断是否是登录跳转
            if (!handleLoginRedirect(url)) {
                view.loadUrl(url);
            }
            // Returning true tells the web view not to load the URL by itself; this client either
            // loads it explicitly or, for a login redirect, does not load it at all.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The title is taken from the first finished page that has one and is then kept, even
            // across reloads.
            if (TextUtils.isEmpty(pageTitle)) {
                //获取页面的 title
                pageTitle = view.getTitle();
                ApiClient.log("ysl", "title---" + pageTitle);
            }
            super.onPageFinished(view, url);
        }
    }

    class LiveChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // When progress reaches the bar's maximum, the bar hides and the page counts as
            // loaded; any lower value shows the bar again.
            if (newProgress == progressBar.getMax()) {
                progressBar.setVisibility(View.GONE);
                pageLoaded = true;
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}

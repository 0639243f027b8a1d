/*
 * Tests the live tab, whose WebView sits as the first child of web_live. Link taps, progress
 * updates and calls into the page's bridge are made directly on the view's clients and on the
 * interface registered under elonAndroid. The login flow runs through the real login screen, after
 * which the tab's reload is checked for the session cookie. Switching to another tab and back is
 * how a return to the live tab is simulated.
 */
package com.caldetec.mobile.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.caldetec.mobile.AppTestBase;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.ui.activity.LoginByPwdActivity;
import com.caldetec.mobile.ui.activity.MainActivity;
import com.caldetec.mobile.ui.activity.RegisterOneActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live tab (直播): a web page on the hd host. Robolectric does not render pages, so the page's
 * part (its links, its progress, its calls into the JS bridge) is played on the web view's clients.
 */
public class LiveFragmentTest extends AppTestBase {
    /**
     * Both fields are set by openLiveTab, which each test must call first.
     */
    private MainActivity main;
    private WebView web;

    @Test
    public void loggedOutViewerIsSentToLoginAndThePageReloadsWithTheirCookies() {
        openLiveTab();
        assertEquals("金诚直播间", text(main, R.id.tv_title));
        assertEquals(liveUrl(), shadowOf(web).getLastLoadedUrl());
        // No cookie exists for the live URL before login.
        assertNull(CookieManager.getInstance().getCookie(liveUrl()));

        // the stand-in's page for a logged-out viewer links to ?isLogin=no
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "/wap-chat?isLogin=no"));
        assertEquals(liveUrl(), shadowOf(web).getLastLoadedUrl());
        final LoginByPwdActivity login = follow(LoginByPwdActivity.class);
        type(login, R.id.et_login_phone, "13800000003");
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.btn_login);
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });

        // back on the tab (via another tab): the page is loaded again, with the session's cookies
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "/page/1");
        reopenLiveTab();
        assertEquals(liveUrl(), shadowOf(web).getLastLoadedUrl());
        // After login the reload carries the session token as a cookie.
        assertTrue(CookieManager.getInstance().getCookie(liveUrl()).contains("t_skey=" + ApiClient.getToken()));

        // a link on the same host carries the cookies too; the refresh button goes back to the live page
        CookieManager.getInstance().removeAllCookies(null);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "/page/2");
        assertEquals(server.baseUrl() + "/page/2", shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(server.baseUrl() + "/page/2").contains("t_skey="));
        click(main, R.id.img_right);
        // img_right acts as refresh and returns to the live URL, not to /page/2.
        assertEquals(liveUrl(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageOpensLoginAndRegisterThroughItsBridgeAndStaysWhenNothingChanged() {
        openLiveTab();
        View progress = main.findViewById(R.id.progress_bar);
        // Below 100 the progress bar is shown; at 100 it is hidden.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // a loaded page is kept when the user comes back with the same login state
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "/page/1");
        reopenLiveTab();
        // With the login state unchanged, coming back leaves the current page in place rather than
        // reloading the live URL.
        assertEquals(server.baseUrl() + "/page/1", shadowOf(web).getLastLoadedUrl());

        // The bridge object is taken from the shadow and its methods are called directly, as page
        // script would.
        LiveFragment.JsBridge bridge = (LiveFragment.JsBridge) shadowOf(web).getJavascriptInterface("elonAndroid");
        bridge.login();
        follow(LoginByPwdActivity.class);
        bridge.register();
        follow(RegisterOneActivity.class);
    }

    private void openLiveTab() {
        main = launch(MainActivity.class);
        // Tab index 2 is the live tab.
        main.selectTab(2);
        idle();
        web = (WebView) ((ViewGroup) main.findViewById(R.id.web_live)).getChildAt(0);
    }

    private void reopenLiveTab() {
        // Tab 3 is visited only to leave the live tab and come back to it.
        main.selectTab(3);
        idle();
        main.selectTab(2);
        idle();
    }

    private static String liveUrl() {
        return server.baseUrl() + "/wap-chat?ref=app";
    }
}

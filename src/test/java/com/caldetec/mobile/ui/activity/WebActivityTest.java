/*
 * Drives two web screens end to end. One test taps a home banner to open its page. The other logs
 * in, then starts the pay page with an explicit url extra. Pages are never rendered, so each test
 * takes the WebView held as the first child of the web_auto container and calls its WebViewClient
 * and WebChromeClient directly. It then checks the last URL the shadow recorded. The tap helper
 * sends raw touch events, so the banner's own touch handling decides what opens.
 */
package com.caldetec.mobile.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.caldetec.mobile.AppTestBase;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's web pages: a home banner's page (WebActivity) and the deposit's pay page
 * (InputWebActivity). Robolectric does not render pages: the page's links and title are played on
 * the inner android.webkit.WebView's clients.
 */
public class WebActivityTest extends AppTestBase {

    @Test
    public void bannerTapOpensItsPage() {
        final MainActivity main = launch(MainActivity.class);
        final ViewPager banner = (ViewPager) main.findViewById(R.id.vp_ad);
        // The banner adapter is filled only after the main screen's request returns, so the test
        // polls; reading the current item earlier would see no banners.
        waitFor("banners", new Callable<Boolean>() {
            public Boolean call() {
                return banner.getAdapter() != null && banner.getAdapter().getCount() > 0;
            }
        });
        // the first banner is shown (its link: the stand-in's /page/1)
        assertEquals(1, banner.getCurrentItem());
        // Kept so the refresh check below can prove the page returns to the banner's own link, not
        // to the last link followed.
        String page = server.baseUrl() + "/page/1";
        tap(banner);
        WebActivity web = follow(WebActivity.class);
        WebView view = innerWebView(web);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // onReceivedTitle is the only way text reaches the title view here, because no page ever
        // loads.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "新手开户指南");
        assertEquals("新手开户指南", text(web, R.id.tv_title));

        // a link on the page opens in place; refresh loads the banner's page again; back leaves
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.baseUrl() + "/page/3");
        // The result of shouldOverrideUrlLoading is not checked; what matters is that this same
        // view loaded the link, so it stayed inside the activity.
        assertEquals(server.baseUrl() + "/page/3", shadowOf(view).getLastLoadedUrl());
        click(web, R.id.img_refresh);
        // Refresh goes back to the page the activity was opened with, not to /page/3.
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        click(web, R.id.img_back);
        assertTrue(web.isFinishing());
    }

    @Test
    public void payPageLoadsItsUrlAndItsLinksCarryTheCommonParamsWhenLoggedIn() {
        final LoginByPwdActivity login = launch(LoginByPwdActivity.class);
        type(login, R.id.et_login_phone, "13800000001");
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.btn_login);
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // the phone's device id
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");

        // as InputMoneyLinkCallback sends it
        String url = server.baseUrl() + "/pay?order=0";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputWebActivity.class);
        intent.putExtra("url", url);
        InputWebActivity pay = launch(InputWebActivity.class, intent);
        WebView view = innerWebView(pay);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());

        // Whole URLs are compared, so the token, market and device_id must come in exactly this
        // order.
        String params = "t_skey=" + ApiClient.getToken() + "&market=android&device_id=860000000000001";
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url + "&step=2");
        // The URL already has a query (?order=0&step=2), so the params are joined with '&'.
        assertEquals(url + "&step=2&" + params, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.baseUrl() + "/pay/done");
        // /pay/done has no query, so the params start with '?'.
        assertEquals(server.baseUrl() + "/pay/done?" + params, shadowOf(view).getLastLoadedUrl());
        click(pay, R.id.img_back);
        assertTrue(pay.isFinishing());
    }

    private static WebView innerWebView(Activity activity) {
        // Relies on web_auto holding the WebView as its child at index 0, so the clients being
        // tested belong to that view.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.web_auto)).getChildAt(0);
    }

    /** A finger tap in the middle of the view. */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // ACTION_DOWN is 0 and ACTION_UP is 1, so t + 50 * action puts the down at t and the up at
        // t + 50 ms. Both land on the view's centre, which makes a short press with no movement
        // that the pager reads as a tap, not a swipe.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t + 50 * action, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(event);
            // Each obtained event goes back to the pool once it has been dispatched.
            event.recycle();
        }
        // Lets whatever the tap posted run before the caller looks for the started screen.
        idle();
    }
}

/*
 * Checks the product quote screen against the market data the test's server returns. A pick on the
 * main screen opens the screen; its quote fields, time line and chart marker must match the
 * server's data, and a refresh shows the loading dialog until the new quote arrives. A second test
 * launches the screen for an unknown code, then hands StockQuoteCallback made-up answers to check
 * that the colours and the arrow follow the sign of the change. The screen is kept in a field for
 * the helpers to read.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caldetec.mobile.AppTestBase;
import com.caldetec.mobile.R;
import com.caldetec.mobile.entity.StockPoint;
import com.caldetec.mobile.ui.home.MarketData;
import com.google.gson.internal.StringMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A product's quote and intraday chart. */
public class StockTest extends AppTestBase {

    /**
     * Set by each test before any helper reads it.
     */
    private StockActivity stock;

    @Test
    public void aPickOpensItsQuoteAndTimeLineWhoseTappedPointShowsTimeAndPrice() {
        MainActivity main = launch(MainActivity.class);
        final RecyclerView self = (RecyclerView) main.findViewById(R.id.recyclerView_self);
        // The picks load asynchronously, and the test expects exactly five before it goes on.
        waitFor("the picks", new Callable<Boolean>() {
            public Boolean call() {
                return self.getAdapter().getItemCount() == 5;
            }
        });
        // the second pick: 现货白银, XAGUSD
        self.findViewHolderForAdapterPosition(1).itemView.performClick();
        stock = follow(StockActivity.class);
        waitForQuote();
        assertEquals("现货白银", text(stock, R.id.tv_title));
        // The quote is fetched again for comparison. Yesterday's close and the open match exactly,
        // but the current price can move between the two fetches, so it is only checked to lie
        // between the low and the high.
        Map quote = (Map) MarketData.get(server.baseUrl(), "/app/index/prices?code=XAGUSD");
        assertEquals(quote.get("YEST"), text(stock, R.id.tv_close_yesterday));
        assertEquals(quote.get("OPEN"), text(stock, R.id.tv_open));
        double price = Double.parseDouble(text(stock, R.id.tv_now_price));
        assertTrue(price >= Double.parseDouble((String) quote.get("LOW")));
        assertTrue(price <= Double.parseDouble((String) quote.get("HIGH")));
        assertTrue(text(stock, R.id.tv_change_pro).endsWith("%"));

        // the time line is the stand-in's: its times (the prices lean to the current quote, which moves)
        List line = (List) MarketData.get(server.baseUrl(), "/app/index/detail?code=XAGUSD");
        // A point may be added between the screen's fetch and this one, so the sizes may differ by
        // one. The last shared point, the one that can still change, is left out of the
        // comparison.
        assertTrue(Math.abs(line.size() - stock.stockPoints.size()) <= 1);
        for (int i = 0; i < Math.min(line.size(), stock.stockPoints.size()) - 1; i++) {
            assertEquals(((Map) line.get(i)).get("HOUR"), stock.stockPoints.get(i).getX());
        }
        // A tap at the left edge marks the first point, and a tap at the rightmost pixel marks the
        // last.
        assertMarker(0, 0);
        assertMarker(stock.chart.getWidth() - 1, stock.stockPoints.size() - 1);

        // refresh: the loading dialog shows until the new quote has come
        stock.findViewById(R.id.img_right).performClick();
        // The dialog is already showing right after the click, before any answer has come.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor("the refreshed quote", new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    @Test
    public void theColourFollowsTheSignAndARefusalIsShown() {
        // An unknown code makes the server refuse the quote: a toast, no dialog left showing, and
        // the price left as its placeholder.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockActivity.class);
        intent.putExtra("title", "无此产品");
        intent.putExtra("pro_code", "NOSUCH");
        stock = launch(StockActivity.class, intent);
        waitForToast("产品不存在");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("--", text(stock, R.id.tv_now_price));

        // A negative change gives the price, change and percent texts the down colour and the
        // price the down arrow; the percent keeps the given sign with % added.
        quote("-0.35", "-1.20");
        assertColours(R.color.pro_down, R.color.pro_down, R.mipmap.home_green_arrow_icon);
        assertEquals("-1.20%", text(stock, R.id.tv_change_pro));
        quote("0.35", "1.20");
        assertColours(R.color.pro_up, R.color.pro_up, R.mipmap.home_red_arrow_icon);
    }

    private void waitForQuote() {
        waitFor("the quote and time line", new Callable<Boolean>() {
            public Boolean call() {
                return !"--".equals(text(stock, R.id.tv_now_price)) && stock.stockPoints.size() > 0;
            }
        });
    }

    /** A tap on the chart at x marks the point with that index; the marker shows its time and price. */
    private void assertMarker(float x, int index) {
        // The tap is at mid-height so that only x chooses the point. Down and up 50 ms apart make
        // a tap.
        float y = stock.chart.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        stock.chart.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        stock.chart.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The marker is a private field of the chart, so it is read by reflection.
        Object marker = ReflectionHelpers.getField(stock.chart, "markerView");
        StockPoint point = stock.stockPoints.get(index);
        assertEquals("时间:" + point.getX(), ((TextView) ((View) marker).findViewById(R.id.tv_time)).getText().toString());
        // The price line shows the point's y parsed as a float, so a y of "1.50" would show as
        // 价格:1.5.
        assertEquals("价格:" + Float.parseFloat(point.getY()), ((TextView) ((View) marker).findViewById(R.id.tvContent)).getText().toString());
    }

    /**
     * The server's answer for one code, with this change amount and percent (the stand-in's quotes
     * drift at random, so the sign is chosen here).
     */
    private void quote(String amount, String percent) {
        // All five price fields share one value because only ZDE and PERCENT decide the colours.
        // The data is nested under "data" in gson's map type and passed straight to onSuccess,
        // with no request made.
        StringMap<Object> data = new StringMap<>();
        for (String key : new String[]{"BID", "HIGH", "LOW", "YEST", "OPEN"}) {
            data.put(key, "1.5");
        }
        data.put("ZDE", amount);
        data.put("PERCENT", percent);
        StringMap<Object> result = new StringMap<>();
        result.put("data", data);
        new StockQuoteCallback(stock).onSuccess((Map) result);
    }

    private void assertColours(int price, int percent, int arrow) {
        // Idles first so that whatever the callback posted has been applied. The arrow is the
        // price text's right-hand compound drawable, identified by the resource it was made from.
        idle();
        TextView now = (TextView) stock.findViewById(R.id.tv_now_price);
        assertEquals(stock.getResources().getColor(price), now.getCurrentTextColor());
        assertEquals(stock.getResources().getColor(price), ((TextView) stock.findViewById(R.id.tv_change_amount)).getCurrentTextColor());
        assertEquals(stock.getResources().getColor(percent), ((TextView) stock.findViewById(R.id.tv_change_pro)).getCurrentTextColor());
        Drawable icon = now.getCompoundDrawables()[2];
        assertEquals(arrow, shadowOf(icon).getCreatedFromResId());
    }
}

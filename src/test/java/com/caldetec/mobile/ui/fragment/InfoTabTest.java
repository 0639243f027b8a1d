/*
 * Exercises the info tab's lists, the date picker and the article screen against the test server.
 * Expected values are fetched from the same server with a plain OkHttp GET, and the data field of
 * the Gson-parsed body is compared with what the rows show. Scrolling is done with slow synthetic
 * drags that end without a fling, so each drag up asks the list for exactly one more page. Each
 * drag down triggers a pull refresh. Because loads are asynchronous, assertions wait on both the
 * row count and the footer state.
 */
package com.caldetec.mobile.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.caldetec.mobile.AppTestBase;
import com.caldetec.mobile.R;
import com.caldetec.mobile.ui.activity.FloatDataSelectActivity;
import com.caldetec.mobile.ui.activity.InfoDesActivity;
import com.caldetec.mobile.ui.activity.MainActivity;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The info tab's four pages (快讯, 日历, 策略, 资讯), the date picker and the article screen with its share sheet. */
public class InfoTabTest extends AppTestBase {
    /**
     * Set by openPage and replaced after each recreate, because the rebuilt screen is a new
     * instance.
     */
    private MainActivity main;

    @Test
    public void flashNewsShowImportantOnesInRedAndLoadUntilTheEnd() throws IOException {
        LRecyclerView list = openPage(R.id.tv_top_kx, R.id.list_kx);
        // Fetched straight from the server, so the rows are checked against the same data the app
        // received.
        List<Map<String, Object>> flashes = serverList("/app/news/broad?p=1&ps=10");
        waitForRows(list, 10);
        for (int i = 0; i < 2; i++) {
            TextView content = (TextView) row(list, i).findViewById(R.id.tv_content);
            assertEquals(flashes.get(i).get("broad_content"), content.getText().toString());
            assertEquals(flashes.get(i).get("add_time"), text(row(list, i), R.id.tv_time));
            // Flashes whose important field is the string "1" are drawn in red; all others are
            // black.
            int color = "1".equals(flashes.get(i).get("important")) ? R.color.red : R.color.black;
            assertEquals(main.getResources().getColor(color), content.getCurrentTextColor());
        }

        // 34 flashes: three more pages, then the end is reached without asking the server again
        Map<String, Object> firstPage = serverGet("/app/news/broad?p=1&ps=10");
        // The count arrives as a JSON string, so it is parsed. With 34 flashes the loop waits for
        // 20, 30, then min(40, 34) = 34 rows, and it stops once rows reaches 44.
        int total = Integer.parseInt((String) firstPage.get("count"));
        for (int rows = 20; rows < total + 10; rows += 10) {
            drag(list, -5000);
            waitForRows(list, Math.min(rows, total));
        }
        drag(list, -5000);
        // Checked right after the drag, with no wait, so the list must recognise the end by itself
        // and not from another server reply.
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(list));
        ViewGroup footer = (ViewGroup) ((LRecyclerViewAdapter) list.getAdapter()).getFooterView();
        assertEquals("已经到底了", ((TextView) footer.getChildAt(0)).getText().toString());
    }

    @Test
    public void newsLoadPageByPageAndAPullDownStartsAgainFromTheFirst() throws IOException {
        LRecyclerView list = openPage(R.id.tv_top_zx, R.id.recyclerView_zx);
        waitForRows(list, 10);
        Map<String, Object> first = serverList("/app/news/index?p=1&ps=10").get(0);
        assertEquals(first.get("title"), text(row(list, 0), R.id.tv_title));
        assertEquals(first.get("catname"), text(row(list, 0), R.id.tv_type));
        assertEquals(first.get("description"), text(row(list, 0), R.id.tv_content));

        drag(list, -5000);
        // Pages come in tens: 10, then 20, then the partial last page gives 23.
        waitForRows(list, 20);
        drag(list, -5000);
        waitForRows(list, 23);
        // past the last page the server has nothing more: the list stays as it is
        drag(list, -5000);
        // A drag past the last page still shows Loading at first, then drops back to Normal with
        // the count unchanged.
        assertEquals(LoadingFooter.State.Loading, RecyclerViewStateUtils.getFooterViewState(list));
        waitForFooter(list, LoadingFooter.State.Normal);
        assertEquals(23, rows(list));

        // back up past the top: the pull refreshes the list from the first page
        drag(list, 5000);
        waitForRows(list, 10);
        assertEquals(first.get("title"), text(row(list, 0), R.id.tv_title));
    }

    @Test
    public void calendarShowsTheDayPickedOnTheWheels() throws IOException {
        LRecyclerView list = openPage(R.id.tv_top_rl, R.id.recyclerView_rl);
        // Built in the same yyyy-MM-dd form that the calendar request takes as its date parameter.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        waitForCalendar(list, today);

        click(main, R.id.img_calendar);
        FloatDataSelectActivity picker = follow(FloatDataSelectActivity.class);
        assertEquals(pickerTitle(today), text(picker, R.id.tv_data_select_title));
        // a year back, February, then the day wheel as far as it goes: it follows the month
        Calendar c = Calendar.getInstance();
        spin(picker, R.id.vsas_year, -1);
        // Calendar.MONTH counts from 0, so this moves from the current month to index 1, February;
        // in October (MONTH 9) it spins by -8.
        spin(picker, R.id.vsas_month, 1 - c.get(Calendar.MONTH));
        // 40 items is more than any month has, so the day wheel comes to rest on the last day of
        // February.
        spin(picker, R.id.vsas_day, 40);
        c.set(c.get(Calendar.YEAR) - 1, Calendar.FEBRUARY, 1);
        // getActualMaximum gives 28 or 29 for February of that year; the value is always two
        // digits, so it needs no padding.
        String lastDay = c.get(Calendar.YEAR) + "-02-" + c.getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(pickerTitle(lastDay), text(picker, R.id.tv_data_select_title));

        click(picker, R.id.btn_data_select_ok);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(lastDay, result.getStringExtra("year") + "-" + result.getStringExtra("month") + "-" + result.getStringExtra("day"));
        // The picker's result is handed to the main screen explicitly, with the picker's own
        // intent as the request.
        shadowOf(main).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), result);
        waitForCalendar(list, lastDay);
    }

    @Test
    public void newsRowOpensItsArticleWhoseShareSheetReportsEachOutcome() throws IOException {
        LRecyclerView list = openPage(R.id.tv_top_zx, R.id.recyclerView_zx);
        waitForRows(list, 10);
        Map<String, Object> chosen = serverList("/app/news/index?p=1&ps=10").get(2);
        // Opens the third row (index 2), whose detail path is built from that row's id.
        InfoDesActivity article = openArticle(list, 2, "/app/news/details?id=" + chosen.get("id"), "description");

        click(article, R.id.img_right);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Each share first sets the outcome ShareAction will report, then clicks, so every button
        // is checked against a different toast.
        share(sheet, R.id.tv_share_weixin, ShareAction.RESULT, "分享成功");
        share(sheet, R.id.tv_share_sina, ShareAction.ERROR, "分享失败");
        share(sheet, R.id.tv_share_weixin_circle, ShareAction.CANCEL, "分享取消");
        sheet.findViewById(R.id.btn_cancel).performClick();
        // Cancel dismisses the sheet itself.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void strategyRowOpensItsStrategyAndTheListLoadsTheSecondPage() throws IOException {
        LRecyclerView list = openPage(R.id.tv_top_cl, R.id.recyclerView_cl);
        waitForRows(list, 10);
        List<Map<String, Object>> strategies = serverList("/app/news/tradlists?p=1&ps=10");
        assertEquals(strategies.get(0).get("title"), text(row(list, 0), R.id.tv_title));
        assertEquals(strategies.get(0).get("tags_name"), text(row(list, 0), R.id.tv_type));
        assertEquals(strategies.get(0).get("desc"), text(row(list, 0), R.id.tv_content));
        openArticle(list, 1, "/app/news/trads?id=" + strategies.get(1).get("id"), "desc");

        drag(list, -5000);
        waitForRows(list, 15);
    }

    @Test
    public void pagesShowAgainWhenTheScreenIsRebuilt() throws IOException {
        LRecyclerView list = openPage(R.id.tv_top_zx, R.id.recyclerView_zx);
        waitForRows(list, 10);
        // the screen is rebuilt (a turn of the device) while the info tab is shown, then on another tab
        for (int tab : new int[]{1, 0}) {
            main.selectTab(tab);
            main.recreate();
            idle();
            main = MainActivity.getInstance();
        }
        main.selectTab(1);
        idle();
        // The strategy page must load its first page again after both rebuilds.
        click(main, R.id.tv_top_cl);
        list = (LRecyclerView) main.findViewById(R.id.recyclerView_cl);
        waitForRows(list, 10);
        assertEquals(serverList("/app/news/tradlists?p=1&ps=10").get(0).get("title"), text(row(list, 0), R.id.tv_title));
    }

    @Test
    public void anArticleTheServerNoLongerHasShowsItsRefusal() {
        // Both article types are tried with an id the server does not have.
        for (String type : new String[]{"zx", "cl"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoDesActivity.class);
            intent.putExtra("id", "999");
            intent.putExtra("type", type);
            intent.putExtra("title", "旧文章");
            launch(InfoDesActivity.class, intent);
            waitForToast("文章不存在");
            // and the loading dialog goes
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Clears toasts so that the second round cannot pass on the first round's toast.
            ShadowToast.reset();
        }
    }

    // ---- helpers ----

    /** Main screen, info tab, then the page's own tab; returns its list. */
    private LRecyclerView openPage(int tab, int listId) {
        // The info tab is index 1. Running idle lets it attach before its page tab is clicked.
        main = launch(MainActivity.class);
        main.selectTab(1);
        idle();
        click(main, tab);
        return (LRecyclerView) main.findViewById(listId);
    }

    /** Taps a row, follows the article screen and checks it shows the stand-in's article. */
    private InfoDesActivity openArticle(LRecyclerView list, int position, String detailPath, String introKey) throws IOException {
        // Read before the click, because the article screen must show the row's title in its
        // header.
        String rowTitle = text(row(list, position), R.id.tv_title);
        row(list, position).performClick();
        final InfoDesActivity article = follow(InfoDesActivity.class);
        final Map<String, Object> detail = serverGet(detailPath);
        assertEquals(rowTitle, text(article, R.id.tv_title));
        // The detail is loaded asynchronously after the screen opens, so the test waits for its
        // title.
        waitFor("the article", new Callable<Boolean>() {
            public Boolean call() {
                return detail.get("title").equals(text(article, R.id.tv_info_title));
            }
        });
        assertEquals(detail.get(introKey), text(article, R.id.tv_info_intro));
        assertEquals("来源: " + detail.get("source"), text(article, R.id.tv_info_from));
        // inputtime is a string of seconds; multiplying by 1000 gives the milliseconds Date
        // expects, e.g. 1500000000 becomes 1500000000000.
        long seconds = Long.parseLong((String) detail.get("inputtime"));
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(seconds * 1000)),
                text(article, R.id.tv_info_time));
        WebView content = (WebView) article.findViewById(R.id.webView_content);
        // The body is passed through loadDataWithBaseURL, so it is compared with the data recorded
        // by that call.
        assertEquals(detail.get("content"), shadowOf(content).getLastLoadDataWithBaseURL().data);
        // the loading dialog stays until the page has loaded
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(content).getWebChromeClient().onProgressChanged(content, 100);
        // Moves the clock on after progress reaches 100, so a delayed dismissal of the dialog gets
        // to run.
        advance(300);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return article;
    }

    private static void share(Dialog sheet, int button, int outcome, String toast) {
        // Must be set before the click, because the share reads it when it runs.
        ShareAction.nextOutcome = outcome;
        sheet.findViewById(button).performClick();
        idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private void waitForCalendar(final LRecyclerView list, String date) throws IOException {
        // Waiting on the first event's text as well as the count stops an earlier day's list of
        // the same size from passing.
        final List<Map<String, Object>> events = serverGet("/app/news/calendar?date=" + date);
        waitFor("the calendar of " + date, new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == events.size()
                        && events.get(0).get("Content").equals(text(row(list, 0), R.id.tv_intro));
            }
        });
        // Stops at the first row that is not laid out, because row returns null for it.
        for (int i = 0; i < events.size() && row(list, i) != null; i++) {
            assertEquals(events.get(i).get("CountryName"), text(row(list, i), R.id.tv_title));
            assertEquals(events.get(i).get("Time"), text(row(list, i), R.id.tv_time));
            assertEquals(events.get(i).get("Content"), text(row(list, i), R.id.tv_intro));
            assertEquals(events.get(i).get("CurrentValue"), text(row(list, i), R.id.tv_result_value));
        }
    }

    /** Turns a wheel by whole items with a slow finger (positive: later items). */
    private static void spin(Activity picker, int wheel, int items) {
        // Each wheel item is taken as 40 dp; the value is truncated to whole pixels, so at density
        // 1.5 it is 60 px.
        float itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                picker.getResources().getDisplayMetrics());
        // Dragging up moves to later items, hence the minus sign.
        drag(picker.findViewById(wheel), -items * (int) itemHeight);
    }

    /** A finger drag of dy pixels that stops before it lifts (no fling); the looper is not run. */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, t, x, y);
        // Twenty moves, 20 ms apart, cover dy over the first 400 ms.
        for (int i = 1; i <= 20; i++) {
            touch(view, MotionEvent.ACTION_MOVE, t + i * 20, x, y + dy * i / 20);
        }
        // The finger then stays still until 800 ms, which leaves almost no velocity, so the up at
        // 810 ms starts no fling.
        touch(view, MotionEvent.ACTION_MOVE, t + 800, x, y + dy);
        touch(view, MotionEvent.ACTION_UP, t + 810, x, y + dy);
    }

    private static void touch(View view, int action, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static int rows(LRecyclerView list) {
        // Counts only the inner adapter's items, so header and footer views are not included.
        return ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    private static View row(LRecyclerView list, int position) {
        // Returns null for positions that are not currently laid out.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void waitForRows(final LRecyclerView list, final int count) {
        waitFor(count + " rows", new Callable<Boolean>() {
            public Boolean call() {
                // Requiring the footer to be Normal as well makes sure the page's load has
                // finished, not just that the rows were added.
                return rows(list) == count && RecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.Normal;
            }
        });
    }

    private static void waitForFooter(final LRecyclerView list, final LoadingFooter.State state) {
        waitFor("footer " + state, new Callable<Boolean>() {
            public Boolean call() {
                return RecyclerViewStateUtils.getFooterViewState(list) == state;
            }
        });
    }

    /** What the stand-in answers a plain GET with (its "data"). */
    @SuppressWarnings("unchecked")
    private static <T> T serverGet(String path) throws IOException {
        // A blocking call from the test thread, with a new client each time.
        String body = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path).build())
                .execute().body().string();
        // The unchecked cast lets callers take the data field as a Map or a List.
        return (T) new Gson().fromJson(body, Map.class).get("data");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> serverList(String path) throws IOException {
        // The rows sit under info_lists inside data.
        return (List<Map<String, Object>>) InfoTabTest.<Map<String, Object>>serverGet(path).get("info_lists");
    }

    /** yyyy-MM-dd as the picker's title shows it. */
    private static String pickerTitle(String date) {
        // Only the first date in the string is rewritten, keeping the digits as given (yyyy-MM-dd
        // becomes yyyy年MM月dd日).
        return date.replaceFirst("(\\d+)-(\\d+)-(\\d+)", "$1年$2月$3日");
    }
}

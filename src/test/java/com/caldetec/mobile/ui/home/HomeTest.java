/*
 * Robolectric tests of the home tab of MainActivity. Each test first calls openHome, which
 * launches the screen and waits until the product, self-select and calendar lists and the banner
 * dots hold the server's data. The tests then compare what the rows show with what MarketData
 * fetches directly from the same server paths. Rows are read through view and row, which scroll a
 * list to the wanted row before reading it. Picks are written straight into DatabaseManager by
 * save, and the banner flipper's timer is driven by moving the clock with advance and settle.
 */
package com.caldetec.mobile.ui.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldetec.mobile.AppTestBase;
import com.caldetec.mobile.R;
import com.caldetec.mobile.db.DatabaseManager;
import com.caldetec.mobile.entity.IndexedGroup;
import com.caldetec.mobile.ui.activity.MainActivity;
import com.caldetec.mobile.ui.activity.MyMessageActivity;
import com.caldetec.mobile.ui.activity.StockActivity;
import com.caldetec.mobile.ui.activity.WebActivity;
import com.caldetec.mobile.ui.fragment.HomeFragmentNew;
import com.caldetec.mobile.ui.fragment.InfoFragment;
import com.caldetec.mobile.util.DateUtils;
import com.caldetec.mobile.widget.PageFlipper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: banner, hot products, self-select list, calendar and their taps. */
public class HomeTest extends AppTestBase {

    /**
     * Set only by openHome; list, row, view, line and redDot all read from it, so every test must
     * call openHome first.
     */
    private MainActivity main;

    /** Opens the main screen on its home tab and waits until every block has the stand-in's data. */
    private void openHome() {
        main = launch(MainActivity.class);
        // The expected calendar row count comes from the server's own answer for today, so the
        // wait below holds whatever number of events the server returns.
        final int events = ((List) MarketData.get(server.baseUrl(), "/app/news/calendar?date=" + DateUtils.today())).size();
        waitFor("home blocks", new Callable<Boolean>() {
            public Boolean call() {
                // All four must hold at once: a list can still be empty, or only partly filled,
                // while another is already complete.
                return list(R.id.recyclerview_prodect).getAdapter().getItemCount() == 5
                        && list(R.id.recyclerView_self).getAdapter().getItemCount() == 5
                        && list(R.id.recyclerView_calendar).getAdapter().getItemCount() == events
                        && ((LinearLayout) main.findViewById(R.id.ll_points)).getChildCount() == 3;
            }
        });
    }

    private RecyclerView list(int id) {
        return (RecyclerView) main.findViewById(id);
    }

    /** The text of view textId in row i of the list, laid out as the user sees it. */
    private String row(int listId, int i, int textId) {
        return ((TextView) view(listId, i, textId)).getText().toString();
    }

    /** View id in row i of the list, laid out as the user sees it. */
    private View view(int listId, int i, int id) {
        // Rows outside the screen have no view holder: scrolling to row i and idling the main
        // looper lays it out, otherwise findViewHolderForAdapterPosition gives null and the call
        // below fails.
        RecyclerView list = list(listId);
        list.scrollToPosition(i);
        idle();
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    private List<String> hotCodes() {
        List<String> codes = new ArrayList<>();
        // Codes are kept in the server's order, because they are compared by position with the
        // saved picks and with the list rows.
        for (Object product : (List) MarketData.get(server.baseUrl(), "/app/index/product")) {
            codes.add((String) ((Map) product).get("pro_code"));
        }
        return codes;
    }

    @Test
    public void homeShowsTheServersProductsPicksAndCalendar() {
        openHome();
        List<String> codes = hotCodes();
        // The codes are joined by commas into one query, e.g. [A, B] gives "?code=A,B"; the answer
        // is a map from code to a quote map holding NAME.
        Map quotes = (Map) MarketData.get(server.baseUrl(), "/app/index/prices?code=" + String.join(",", codes));
        List<String> savedCodes = new ArrayList<>();
        for (IndexedGroup pick : new DatabaseManager(main).getSelfSelects()) {
            savedCodes.add(pick.getCode());
        }
        // nothing was picked yet: the first five products are shown and saved as the picks
        assertEquals(codes, savedCodes);
        for (int i = 0; i < 5; i++) {
            // The same index names the same product in both lists, which follows from the saved
            // picks equalling the first five hot codes, as asserted above.
            String name = (String) ((Map) quotes.get(codes.get(i))).get("NAME");
            assertEquals(name, row(R.id.recyclerview_prodect, i, R.id.tv_typeName));
            assertTrue(row(R.id.recyclerview_prodect, i, R.id.tv_updown_value).endsWith("%"));
            assertEquals(name, row(R.id.recyclerView_self, i, R.id.tv_self_name));
            String change = row(R.id.recyclerView_self, i, R.id.tv_self_pro);
            // The colour is chosen by the sign of the change text: "-0.12%" expects pro_down,
            // while "0.35%" and also "0.00%" expect pro_up.
            int colour = change.startsWith("-") ? R.color.pro_down : R.color.pro_up;
            TextView price = (TextView) view(R.id.recyclerView_self, i, R.id.tv_self_price);
            assertEquals(main.getResources().getColor(colour), price.getCurrentTextColor());
        }
        Map first = (Map) ((List) MarketData.get(server.baseUrl(), "/app/news/calendar?date=" + DateUtils.today())).get(0);
        assertEquals(first.get("CountryName"), row(R.id.recyclerView_calendar, 0, R.id.tv_title));
        assertEquals(first.get("Time"), row(R.id.recyclerView_calendar, 0, R.id.tv_time));

        // a hot product opens its quote
        list(R.id.recyclerview_prodect).findViewHolderForAdapterPosition(2).itemView.performClick();
        // getNextStartedActivity hands out each started intent once, so this is the intent the tap
        // just started.
        Intent quote = shadowOf(main).getNextStartedActivity();
        assertEquals(StockActivity.class.getName(), quote.getComponent().getClassName());
        assertEquals(codes.get(2), quote.getStringExtra("pro_code"));
        assertEquals(((Map) quotes.get(codes.get(2))).get("NAME"), quote.getStringExtra("title"));
        // the tapped product is the selected one: its line stands out from the others
        assertTrue(line(2) != line(0));
    }

    private int line(int product) {
        // The background must be a plain ColorDrawable; any other drawable makes this cast throw.
        return ((ColorDrawable) view(R.id.recyclerview_prodect, product, R.id.view_line).getBackground()).getColor();
    }

    @Test
    public void redDotFollowsTheBannerPageAndATapOpensThatBanner() {
        openHome();
        PageFlipper pager = (PageFlipper) main.findViewById(R.id.vp_ad);
        LinearLayout dots = (LinearLayout) main.findViewById(R.id.ll_points);
        // offset is the step between two neighbouring dots. The red dot's left margin is expected
        // at picture × offset, e.g. with dots 20 px apart, picture 2 gives 40.
        int offset = dots.getChildAt(1).getLeft() - dots.getChildAt(0).getLeft();
        assertTrue(offset > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_redpoint).getVisibility());
        // the tab shown anew: a flip under way ends, the flipper's timer starts again
        settle(pager);
        main.selectTab(1);
        main.selectTab(0);
        idle();
        // Page 0 of the flipper is not the first picture: page p shows picture p − 1, so page 1
        // gives picture 0, as the end of this test asserts.
        int picture = pager.getCurrentItem() - 1;
        assertEquals(picture * offset, redDot());
        assertTapOpensBanner(pager, picture);

        // the banner flips on by itself: next picture, next dot, its page on a tap
        while (++picture < 3) {
            flip(pager);
            assertEquals(picture * offset, redDot());
            assertTapOpensBanner(pager, picture);
        }
        // past the last picture comes the copy of the first: the dot waits, a tap opens the first
        advance(4000);
        assertEquals(2 * offset, redDot());
        assertTapOpensBanner(pager, 0);
        // once the scroll settles the flipper stands on the first picture itself
        settle(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0, redDot());
    }

    private int redDot() {
        // The red dot's place is its left margin inside its RelativeLayout.
        return ((RelativeLayout.LayoutParams) main.findViewById(R.id.v_redpoint).getLayoutParams()).leftMargin;
    }

    /** The flipper's own timer turns the page; the scroll runs to its end. */
    private static void flip(PageFlipper pager) {
        // 4000 ms of clock time is taken as one turn of the flipper's timer, as every use of flip
        // in this class expects.
        advance(4000);
        settle(pager);
    }

    /** Lets the page scroll finish: the frames a device would draw (Robolectric draws none). */
    private static void settle(PageFlipper pager) {
        advance(1000);
        // Two calls are needed: the first moves the scroll to where its finished animation ends,
        // and only a later call finds it done and lets the flipper complete the page change.
        pager.computeScroll();
        pager.computeScroll();
        idle();
    }

    private void assertTapOpensBanner(PageFlipper pager, int banner) {
        // every page of the flipper reports the page shown
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        List banners = (List) MarketData.get(server.baseUrl(), "/app/index/banner");
        // The banner index counts positions in the server's banner list, so picture 0 must open
        // the url of the first entry.
        assertEquals(((Map) banners.get(banner)).get("url"), web.getStringExtra("url"));
    }

    @Test
    public void calendarOpensTheInfoCalendarPageAndTheBellOpensMessages() {
        openHome();
        View home = HomeFragmentNew.instance.getView();
        home.findViewById(R.id.img_right).performClick();
        follow(MyMessageActivity.class);

        home.findViewById(R.id.layout_calendar).performClick();
        // The tap switches tabs through a fragment transaction, which runs only once the main
        // looper has been idled.
        idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        assertEquals(InfoFragment.class, shown.getClass());
        // Page 1 of the info pager is the calendar page the test expects the tap to open.
        assertEquals(1, ((ViewPager) shown.getView().findViewById(R.id.viewpage_info)).getCurrentItem());
    }

    @Test
    public void picksSavedMeanwhileShowWhileTheTabIsShownOnly() {
        openHome();
        final RecyclerView self = list(R.id.recyclerView_self);
        // Nothing tells the home tab that the picks changed; they can only appear through its own
        // periodic refresh, so the test waits for them.
        save("USDJPY", "EURUSD");
        waitForPicks("美元日元", "欧元美元");

        // another tab is shown: the home tab stops refreshing
        main.selectTab(3);
        idle();
        // The pause lets the tab switch take effect before the picks change; the 4000 ms of real
        // time that follows gives a refresh every chance to run, so the count still being 2 shows
        // that none did.
        sleep(400);
        save("XAGUSD");
        sleep(4000);
        assertEquals(2, self.getAdapter().getItemCount());
        // back on the home tab the single pick shows
        main.selectTab(0);
        waitFor("the single pick", new Callable<Boolean>() {
            public Boolean call() {
                return self.getAdapter().getItemCount() == 1;
            }
        });
        // save stores each code as its own name, so a Chinese name here proves the row takes its
        // name from the server's quote.
        assertEquals("现货白银", row(R.id.recyclerView_self, 0, R.id.tv_self_name));

        // a dialog-style screen covers the tab (a pause without a stop) and goes: the tab flips and refreshes again
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        // Pause is followed straight by resume, with no stop in between, to match a screen that
        // only partly covers the tab.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        PageFlipper pager = (PageFlipper) main.findViewById(R.id.vp_ad);
        int page = pager.getCurrentItem();
        flip(pager);
        // A changed page shows that the flipper's timer runs again after the resume.
        assertTrue(page != pager.getCurrentItem());
        save("USDJPY", "EURUSD");
        waitForPicks("美元日元", "欧元美元");
        // a pick the server no longer quotes is left out, the others show
        save("XAGUSD", "GONE", "USDJPY", "EURUSD");
        // "GONE" gets no quote from the server and is dropped, while the other three picks keep
        // the order in which they were saved.
        waitForPicks("现货白银", "美元日元", "欧元美元");
    }

    private void waitForPicks(final String... names) {
        waitFor(names.length + " picks", new Callable<Boolean>() {
            public Boolean call() {
                return list(R.id.recyclerView_self).getAdapter().getItemCount() == names.length;
            }
        });
        // Names are compared by position, so the order of the rows is checked as well as their
        // count.
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], row(R.id.recyclerView_self, i, R.id.tv_self_name));
        }
    }

    @Test
    public void theRefreshThreadEndsWhenTheMainScreenCloses() {
        openHome();
        // The thread must be found while the home tab is open; if none is running, refreshThread
        // fails the test at once.
        final Thread refresh = refreshThread();
        closeScreens();
        waitFor("the refresh thread to end", new Callable<Boolean>() {
            public Boolean call() {
                return !refresh.isAlive();
            }
        });
    }

    private static Thread refreshThread() {
        // Every live thread's stack is searched for a frame of a class whose name ends in
        // ".AutoRefreshTask". The first thread matched is returned; the map has no fixed order.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().endsWith(".AutoRefreshTask")) {
                    return thread.getKey();
                }
            }
        }
        throw new AssertionError("no refresh thread");
    }

    /** Saves these picks as the self-select editor does. */
    private void save(String... codes) {
        List<IndexedGroup> picks = new ArrayList<>();
        for (String code : codes) {
            // The name is set to the code itself; the tests rely on this to tell a saved name
            // apart from a name taken from a quote.
            IndexedGroup pick = new IndexedGroup();
            pick.setCode(code);
            pick.setName(code);
            picks.add(pick);
        }
        DatabaseManager db = new DatabaseManager(main);
        // Clearing first leaves exactly the given picks, in the given order.
        db.clearSelfSelects();
        db.saveSelfSelects(picks);
    }

    /** Time passes on the device while the main thread is idle. */
    private static void sleep(long millis) {
        // This waits on the wall clock, not on the main looper's clock, so background threads get
        // real time to run. The main looper is idled every 20 ms so that work they post to it is
        // carried out.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait by failing the test.
                throw new AssertionError(e);
            }
        }
    }
}

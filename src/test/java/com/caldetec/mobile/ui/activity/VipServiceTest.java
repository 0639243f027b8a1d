/*
 * Exercises the VIP chat list from both sides. As a customer, rows show each adviser's online
 * state, last message and unread badge, updated by pushes from peers connected to the test's
 * server; dragging a badge clears it and swiping a row deletes it. As an adviser, the list loads
 * customers page by page as the end is reached. The remaining tests check where the VIP row sends
 * accounts that may not enter, and how swipe views built in code lay out and come to rest.
 */
package com.caldetec.mobile.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.caldetec.mobile.entity.Teacher;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.JsonMessages;
import com.caldetec.mobile.widget.SlideLayout;
import com.caldetec.mobile.widget.SwipeMenuView;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VipServiceTest extends SessionTestBase {

    @Test
    public void customerSeesAdvisersOnlineAndUnreadClearsTheBadgeAndDeletesARow() throws Exception {
        // The adviser's peer connects and sends before the customer logs in, so the message is
        // waiting as unread when the list opens.
        ChatPeer wang = peer("13800000002");
        wang.say(CUSTOMER, "晚上好，今晚注意风险");
        MainActivity main = launch(MainActivity.class);
        loginAs(main, "13800000001");
        VipServiceListActivity list = openVipList(main);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView_vip);
        assertEquals("VIP客服", text(list, R.id.tv_title));
        // Two rows, one for each adviser.
        assertEquals(2, list.adapter.getItemCount());

        // The chat server's answer to isOnline: who is on line, the last message, the unread count.
        waitForRow(rows, "王顾问", "晚上好，今晚注意风险", true);
        assertFalse(showsOnline(rows, "李顾问"));
        // The count is at least one and may include earlier messages, so the later check is
        // relative to this value.
        int unread = Integer.parseInt(badge(rows, "王顾问").getText().toString());
        assertTrue(unread >= 1);

        // A message while the list is in front: the row shows it and counts it.
        wang.say(CUSTOMER, "数据公布前请减仓");
        waitForRow(rows, "王顾问", "数据公布前请减仓", true);
        // One more than the count read before the new message.
        assertEquals("" + (unread + 1), badge(rows, "王顾问").getText().toString());

        // 李顾问 logs in on his device, then leaves: the chat server's pushes move his row.
        ChatPeer li = peer("13800000004");
        // A null message checks only the online state.
        waitForRow(rows, "李顾问", null, true);
        li.disconnect();
        waitForRow(rows, "李顾问", null, false);

        // Dragging the badge far away pops it and clears the count.
        TextView badge = badge(rows, "王顾问");
        // The drag starts 5 px inside the badge's on-screen top-left corner and ends 300 px left
        // and 300 px down, far enough to pop it.
        int[] at = new int[2];
        badge.getLocationOnScreen(at);
        drag(badge, at[0] + 5, at[1] + 5, at[0] - 300, at[1] + 300);
        // A second of clock lets anything timed after the pop finish before visibility is checked.
        advance(1000);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // The count for the adviser's id is stored as zero, not removed.
        assertEquals(0L, ApiClient.getUnreadCounts().get("" + ADVISER));
        backTo(list);
        // Once the list has resumed, the badge is GONE rather than the INVISIBLE left by the pop.
        assertEquals(View.GONE, badge(rows, "王顾问").getVisibility());

        // Swiping 李顾问's row open shows its buttons; 删除 removes the row.
        View row = row(rows, R.id.tv_name, "李顾问");
        // A 300 px drag from right to left at y 20 slides the row open; a scrollX above zero means
        // its buttons are showing.
        drag(row, 300, 20, 0, 20);
        assertTrue(row.getScrollX() > 0);
        row.findViewById(R.id.btnDelete).performClick();
        idle();
        assertEquals(1, list.adapter.getItemCount());
        // Only the row that was not deleted remains.
        assertEquals("王顾问", list.adapter.getTeachers().get(0).getName());
    }

    @Test
    public void adviserSeesHisCustomersPageByPage() throws Exception {
        // Ten more customers of 王顾问 (new accounts with an MT4 account), so there is a second page.
        List<String> added = new ArrayList<String>();
        for (int i = 1; i <= 10; i++) {
            added.add("客户" + i);
            ChatPeer.register(server, "139000710" + (10 + i), "客户" + i, "2");
        }
        MainActivity main = launch(MainActivity.class);
        loginAs(main, "13800000002");
        final VipServiceListActivity list = openVipList(main);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView_vip);
        // Ten rows on the first page, though there are more customers than that.
        assertEquals(10, list.adapter.getItemCount());

        // Each arrival at the end loads the next page, until a short (or empty) page: the next
        // arrival then shows the end.
        final RecyclerView listView = rows;
        // Runs until the footer shows the end. The page bound turns an end that never comes into a
        // failure instead of a hang.
        for (int page = 2; RecyclerViewStateUtils.getFooterViewState(rows) != LoadingFooter.State.TheEnd; page++) {
            assertTrue("the end is never shown", page < 20);
            Thread.sleep(120); // the list ignores arrivals less than 100 ms apart
            // Scrolling fully up and then down counts as one arrival at the end. The wait ends
            // when the footer leaves Loading.
            rows.scrollBy(0, -100000);
            rows.scrollBy(0, 100000);
            waitFor("page " + page, new Callable<Boolean>() {
                public Boolean call() {
                    return RecyclerViewStateUtils.getFooterViewState(listView) != LoadingFooter.State.Loading;
                }
            });
        }
        List<String> names = new ArrayList<String>();
        for (Teacher customer : list.adapter.getTeachers()) {
            names.add(customer.getName());
        }
        assertTrue(names.containsAll(added));
        assertTrue(names.contains("张三"));
        // One customer is listed by a masked phone rather than a name.
        assertTrue(names.contains("138****0003"));

        // An isOnline answer for the first page alone, as when it comes after later pages: it
        // updates the first page's rows.
        ChatPeer.login(server, "13800000001").call("POST", "/m-pm/send", "touid", "" + ADVISER, "msg", "明白了");
        long[] firstPage = new long[10];
        for (int i = 0; i < firstPage.length; i++) {
            firstPage[i] = list.adapter.getTeachers().get(i).getUid();
        }
        // The request goes through the list itself, so its answer reaches the list's own handler.
        list.sendVipMessage(JsonMessages.buildIsOnlineMessage(firstPage));
        // Scrolling back up lays the first rows out again, since row() only finds shown children.
        rows.scrollBy(0, -100000);
        waitFor("the first page's answer", new Callable<Boolean>() {
            public Boolean call() {
                return "明白了".equals(lastMessage(listView, "张三"));
            }
        });
    }

    @Test
    public void vipGatesSendEachAccountWhereItBelongs() {
        // Two new accounts registered with different level arguments; the toasts below show what
        // each one lacks.
        ChatPeer.register(server, "13900072001", "迷你客户", "1");
        ChatPeer.register(server, "13900072002", "未注资客户", "2");
        MainActivity main = launch(MainActivity.class);

        passGate(main, "13800000003");
        // The first phone is sent on to register step two.
        follow(RegisterTwoActivity.class);
        passGate(main, "13900072001");
        waitForToast("您还不是VIP账户");
        passGate(main, "13900072002");
        waitForToast("您还没有注资激活账户");
        // Nor did the app start the chat for any of them.
        assertFalse(chatRuns());
    }

    /** Swipe rows and pages as they are built in code, with no screen of their own. */
    @Test
    public void swipeRowsAndPagesBuiltInCodeLayOut() {
        // A bare Activity hosts views made in code.
        Activity screen = launch(Activity.class);
        // A page view laid out before its pages are added.
        screen.setContentView(new SlideLayout(screen));
        idle();

        // An adviser's row: a fling opens it, then one goes back; each time the row slides on, not
        // jumping, and comes to rest within a moment.
        View row = LayoutInflater.from(screen).inflate(R.layout.item_vip, null);
        screen.setContentView(row);
        idle();
        // Each pair gives a start and end x: first a drag left from 240 to 100, then a drag back
        // from 100 to 240.
        for (int[] fling : new int[][]{{240, 100}, {100, 240}}) {
            drag(row, fling[0], 20, fling[1], 20);
            // The position just after the lift differs from the one 300 ms later, so the row
            // slides. After 3000 ms more it has not moved, so it has come to rest.
            int first = scrollAfter(row, 0);
            int rest = scrollAfter(row, 300);
            assertNotEquals(first, rest);
            assertEquals(rest, scrollAfter(row, 3000));
        }

        // A swipe row with padding is tall enough for its content, and a row rebound to shorter
        // content shrinks to it.
        SwipeMenuView swipeRow = new SwipeMenuView(screen);
        // The 10 px top and bottom padding is why the expected height is the content's height plus
        // 20.
        swipeRow.setPadding(0, 10, 0, 10);
        TextView content = new TextView(screen);
        swipeRow.addView(content, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Unspecified specs let the row take whatever height its content asks for.
        int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Three lines and then one: the second measure must shrink to the shorter text, not keep
        // the taller height.
        for (String text : new String[]{"一\n二\n三", "一"}) {
            content.setText(text);
            swipeRow.measure(any, any);
            assertEquals(content.getMeasuredHeight() + 20, swipeRow.getMeasuredHeight());
        }
    }

    /** Where the row stands on a frame drawn after that much time. */
    private static int scrollAfter(View row, long millis) {
        // The clock is advanced, then a frame is drawn, because drawing runs computeScroll, which
        // moves a view that is scrolling.
        advance(millis);
        View root = row.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return row.getScrollX();
    }

    /** Logged out, the VIP row leads to the login screen; logged in there, the VIP row is tried again. */
    private void passGate(MainActivity main, String phone) {
        // Logging out first makes every phone start at the gate, whatever the previous login was.
        ApiClient.logout();
        main.selectTab(3);
        idle();
        click(main, R.id.layout_vip_service);
        logIn(follow(LoginByPwdActivity.class), phone);
        click(main, R.id.layout_vip_service);
    }

    private static TextView badge(RecyclerView rows, String name) {
        // These helpers find the row by its name text, so they fail if that row is not laid out.
        return (TextView) row(rows, R.id.tv_name, name).findViewById(R.id.tv_unread_count);
    }

    private static String lastMessage(RecyclerView rows, String name) {
        return ((TextView) row(rows, R.id.tv_name, name).findViewById(R.id.tv_last_msg)).getText().toString();
    }

    private static boolean showsOnline(RecyclerView rows, String name) {
        Drawable icon = ((TextView) row(rows, R.id.tv_name, name).findViewById(R.id.tv_name)).getCompoundDrawables()[2];
        // Counts as on line only when the name text's right-hand drawable was made from the
        // on-line image.
        return shadowOf(icon).getCreatedFromResId() == R.mipmap.on_line_bg;
    }

    /** Waits for the row to show that last message (if not null) and that online state. */
    private static void waitForRow(final RecyclerView rows, final String name, final String message, final boolean online) {
        waitFor(name + ": " + message + ", " + online, new Callable<Boolean>() {
            public Boolean call() {
                // A null message skips the last-message check.
                return (message == null || message.equals(lastMessage(rows, name))) && showsOnline(rows, name) == online;
            }
        });
    }
}

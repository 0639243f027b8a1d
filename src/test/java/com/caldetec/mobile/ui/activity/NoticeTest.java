/*
 * Exercises the notice list under the Mine tab: paging to the end, pulling down to reload the
 * first page, opening one notice with its HTML and picture, and the unread dot that reading
 * clears. Rows are found by their title text and their dot read from img_dot. openNotices waits
 * for the first page of ten, so each step starts from a loaded list.
 */
package com.caldetec.mobile.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.caldetec.mobile.R;

import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class NoticeTest extends SessionTestBase {
    private static final String NEWEST = "关于调整交易时间的通知（第12期）";

    @Test
    public void noticesPageToTheEndRefreshAndATapReadsOneForGood() {
        MainActivity main = launch(MainActivity.class);
        MyMessageActivity list = openNotices(main);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView_message);
        assertEquals("我的消息", text(list, R.id.tv_title));
        // The first page holds ten notices.
        assertEquals(10, list.adapter.getItemCount());
        assertEquals(View.VISIBLE, dot(rows, NEWEST));

        // Scrolling to the end loads page 2 (the stand-in has 12 notices); the next end shows TheEnd.
        rows.scrollBy(0, 100000);
        waitForRows(list, 12);
        // Scrolling up and then down again fires the end check once more; with every notice
        // loaded, the footer turns to TheEnd instead of loading.
        rows.scrollBy(0, -100000);
        rows.scrollBy(0, 100000);
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(rows));

        // Pulling down at the top reloads page 1.
        rows.scrollToPosition(0);
        idle();
        // A downward drag from the top starts the refresh, which drops the list back to the first
        // page of ten.
        drag(rows, 100, 100, 100, 400);
        waitForRows(list, 10);

        // A tap opens the notice: its title and its HTML, the picture fetched from the stand-in.
        row(rows, R.id.tv_title, NEWEST).performClick();
        MyMessageDesActivity detail = follow(MyMessageDesActivity.class);
        final TextView content = (TextView) detail.findViewById(R.id.tv_message_content);
        // The HTML is set after a network answer; the wait ends on text from its body.
        waitFor("notice content", new Callable<Boolean>() {
            public Boolean call() {
                return content.getText().toString().contains("尊敬的客户");
            }
        });
        assertEquals("消息详情", text(detail, R.id.tv_title));
        assertEquals(NEWEST, text(detail, R.id.tv_message_title));
        // The picture in the HTML becomes one ImageSpan whose fetched bitmap is 320 pixels wide.
        ImageSpan[] images = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class);
        assertEquals(1, images.length);
        assertEquals(320, ((BitmapDrawable) images[0].getDrawable()).getBitmap().getWidth());

        // Read now, and still read when the list is opened again; the others stay unread.
        assertEquals(View.INVISIBLE, dot(rows, NEWEST));
        // The list is opened again and reloaded, so the read mark must have been kept beyond the
        // first list.
        RecyclerView again = (RecyclerView) openNotices(main).findViewById(R.id.recyclerView_message);
        assertEquals(View.INVISIBLE, dot(again, NEWEST));
        assertEquals(View.VISIBLE, dot(again, "关于新增交易品种的通知（第11期）"));
    }

    private MyMessageActivity openNotices(MainActivity main) {
        main.selectTab(3);
        idle();
        click(main, R.id.layout_my_message);
        MyMessageActivity list = follow(MyMessageActivity.class);
        waitForRows(list, 10);
        return list;
    }

    private static void waitForRows(final MyMessageActivity list, final int count) {
        waitFor(count + " notices", new Callable<Boolean>() {
            public Boolean call() {
                // The count is compared exactly, so after a refresh the wait only ends once the
                // list is back to ten rows.
                return list.adapter.getItemCount() == count;
            }
        });
    }

    private static int dot(RecyclerView rows, String title) {
        return row(rows, R.id.tv_title, title).findViewById(R.id.img_dot).getVisibility();
    }
}

/*
 * Drives AddSelfActivity through two RecyclerViews: recyclerView_tj holds the product tree and
 * recyclerView_my holds the picks grid. The first test opens the editor from the home tab and
 * edits in edit mode. It checks the save toast and the codes DatabaseManager stored, then expects
 * the home tab to show the new first pick after going back. The second test checks the one-to-five
 * limit and that taps change nothing outside edit mode. The helpers read the views bound on screen
 * and synthesize touch events for the long-press drag.
 */
package com.caldetec.mobile.ui.activity;

import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caldetec.mobile.AppTestBase;
import com.caldetec.mobile.R;
import com.caldetec.mobile.db.DatabaseManager;
import com.caldetec.mobile.entity.IndexedGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The self-select editor: the product tree, add, remove, drag, and saving the picks. */
public class AddSelfTest extends AppTestBase {

    /**
     * Set by each test before any helper runs; every helper reads its views.
     */
    private AddSelfActivity editor;

    @Test
    public void editedPicksAreSavedAndShownOnTheHomeTab() {
        MainActivity main = launch(MainActivity.class);
        final RecyclerView home = (RecyclerView) main.findViewById(R.id.recyclerView_self);
        // Five rows mean the home list has loaded before the editor is opened.
        waitForRows(home, 5);
        click(main, R.id.tv_add_select);
        editor = follow(AddSelfActivity.class);
        waitForTree();
        // the five picks the home tab saved, checked in the tree
        assertEquals(Arrays.asList("现货黄金", "现货白银", "美原油", "布伦特原油", "欧元美元"), picks());
        assertEquals(Color.parseColor("#48b7ff"), colour("现货黄金"));

        // tv_right toggles edit mode; it reads 完成 while editing and 编辑 after saving.
        click(editor, R.id.tv_right);
        assertEquals("完成", text(editor, R.id.tv_right));
        // Tapping the first pick removes 现货黄金, and its name in the tree returns to the unchecked
        // colour.
        pick(0).performClick();
        assertEquals(Color.parseColor("#333333"), colour("现货黄金"));
        // Adds 美元日元 at the end of the grid, bringing the count back to five.
        product("美元日元").performClick();
        idle();
        // After the removal, index 3 is 欧元美元. Dragging it to the front shifts 现货白银, 美原油 and 布伦特原油
        // right by one.
        drag(3, 0);
        assertEquals(Arrays.asList("欧元美元", "现货白银", "美原油", "布伦特原油", "美元日元"), picks());
        // The second tap leaves edit mode and saves; the toast, the restored label and the stored
        // order follow.
        click(editor, R.id.tv_right);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("编辑", text(editor, R.id.tv_right));
        List<String> saved = new ArrayList<>();
        for (IndexedGroup pick : new DatabaseManager(editor).getSelfSelects()) {
            saved.add(pick.getCode());
        }
        // The stored codes follow the grid order after the drag.
        assertEquals(Arrays.asList("EURUSD", "XAGUSD", "USOIL", "UKOIL", "USDJPY"), saved);

        click(editor, R.id.img_back);
        // Waits until the home list's first bound row shows the new first pick.
        waitFor("the saved picks on the home tab", new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewHolderForAdapterPosition(0) != null && "欧元美元".equals(
                        ((TextView) home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_self_name)).getText());
            }
        });
    }

    @Test
    public void picksStayBetweenOneAndFiveAndChangeOnlyWhileEditing() {
        editor = launch(AddSelfActivity.class);
        waitForTree();
        // Launched directly, the editor starts with an empty grid.
        assertEquals(0, picks().size());
        // not editing: taps change nothing
        product("现货黄金").performClick();
        idle();
        assertEquals(0, picks().size());

        click(editor, R.id.tv_right);
        for (String name : new String[]{"现货黄金", "现货白银", "美原油", "布伦特原油", "欧元美元"}) {
            product(name).performClick();
            idle();
        }
        // Clears earlier toasts so the next assertion sees only the limit message.
        ShadowToast.reset();
        product("美元日元").performClick();
        idle();
        assertEquals("最多只能添加5个自选产品", ShadowToast.getTextOfLatestToast());
        assertEquals(5, picks().size());

        // a tap on a checked product takes it out again
        product("现货白银").performClick();
        idle();
        // Four picks remain; three taps on the first pick remove 现货黄金, 美原油 and 布伦特原油 in turn.
        for (int i = 0; i < 3; i++) {
            pick(0).performClick();
            idle();
        }
        assertEquals(Arrays.asList("欧元美元"), picks());
        ShadowToast.reset();
        // The last pick can't be removed from the grid or from the tree; both taps give the same
        // toast and the pick keeps its colour.
        pick(0).performClick();
        assertEquals("至少添加1个自选产品", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        product("欧元美元").performClick();
        idle();
        assertEquals("至少添加1个自选产品", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("欧元美元"), picks());
        assertEquals(Color.parseColor("#48b7ff"), colour("欧元美元"));

        // leaving edit mode: a tap on a pick removes nothing
        click(editor, R.id.tv_right);
        ShadowToast.reset();
        pick(0).performClick();
        // Outside edit mode, a tap on a pick shows no toast at all and keeps the pick.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, picks().size());
    }

    private static void waitForRows(final RecyclerView list, final int rows) {
        waitFor(rows + " rows", new Callable<Boolean>() {
            public Boolean call() {
                // Counts adapter items rather than laid-out rows, so this waits for data, not
                // layout.
                return list.getAdapter().getItemCount() == rows;
            }
        });
    }

    /** The stand-in's three groups with their seven products. */
    private void waitForTree() {
        // Ten rows: three group headers plus seven products.
        waitForRows((RecyclerView) editor.findViewById(R.id.recyclerView_tj), 10);
    }

    private RecyclerView myList() {
        return (RecyclerView) editor.findViewById(R.id.recyclerView_my);
    }

    /** The names shown in the picks grid, in order. */
    private List<String> picks() {
        // Runs pending main-looper work first, so adapter changes are laid out before holders are
        // read.
        idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < myList().getAdapter().getItemCount(); i++) {
            names.add(pick(i).getText().toString());
        }
        return names;
    }

    private TextView pick(int i) {
        // Only laid-out items have view holders, so position i must be on screen.
        return (TextView) myList().findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name);
    }

    /** The row of the product of that name in the tree. */
    private View product(String name) {
        RecyclerView tree = (RecyclerView) editor.findViewById(R.id.recyclerView_tj);
        // Scans only attached children, so the product row must be laid out; rows without tv_name
        // are skipped.
        for (int i = 0; i < tree.getChildCount(); i++) {
            TextView tile = (TextView) tree.getChildAt(i).findViewById(R.id.tv_name);
            if (tile != null && name.equals(tile.getText().toString())) {
                return tree.getChildAt(i);
            }
        }
        throw new AssertionError("no product " + name);
    }

    /** The colour of the product's name: blue when it is a pick. */
    private int colour(String name) {
        idle();
        return ((TextView) product(name).findViewById(R.id.tv_name)).getCurrentTextColor();
    }

    /** Long-presses pick from and drags it leftwards along its row onto pick to, as a user reorders. */
    private void drag(int from, int to) {
        RecyclerView list = myList();
        View source = list.findViewHolderForAdapterPosition(from).itemView;
        View target = list.findViewHolderForAdapterPosition(to).itemView;
        // Starts at the source's centre in list coordinates, because the events are sent to the
        // list itself.
        float x = source.getLeft() + source.getWidth() / 2f;
        float y = source.getTop() + source.getHeight() / 2f;
        // a little past the target's middle, as a finger overshoots
        float toX = target.getLeft() + target.getWidth() / 4f;
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, x, y);
        // Holding for one second of looper time turns the down event into a long press before any
        // movement.
        advance(1000);
        // Ten moves of a tenth of the distance each, 20 ms apart, so the drag handling sees a
        // finger sliding.
        for (int step = 1; step <= 10; step++) {
            touch(list, down, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 10, y);
            advance(20);
        }
        touch(list, down, MotionEvent.ACTION_UP, toX, y);
        // Lets any settling animation finish before the grid is read.
        advance(1000);
    }

    private static void touch(View view, long down, int action, float x, float y) {
        // Every event shares the gesture's down time and uses meta state 0.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Runs each event's posted work before the next event is sent.
        idle();
    }
}

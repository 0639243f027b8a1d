/*
 * Logs in from the Mine tab as a VIP account and opens the user center. Once the orders have
 * loaded, it checks the greeting, the balance, the level text and icon, and the symbols of the
 * order rows in order.
 */
package com.caldetec.mobile.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.caldetec.mobile.ui.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserCenterTest extends MineTestBase {

    @Test
    @Config(qualifiers = "h1000dp") // a screen tall enough for all three orders
    public void userCenterShowsTheWelcomeTheAccountLevelTheBalanceAndTheOrders() {
        MineFragment mine = openMine();
        loginFromMine(mine, VIP, PASSWORD);
        final UserCenterActivity center = fromMine(mine, R.id.layout_loginok, UserCenterActivity.class);
        assertEquals("您好，张三", text(center, R.id.tv_welcome));
        // The orders load after the screen opens. Waiting on the adapter count keeps the balance
        // and row checks from running before the data arrives.
        waitFor("the orders", new Callable<Boolean>() {
            public Boolean call() {
                return center.orderAdapter.getItemCount() > 0;
            }
        });
        assertEquals("$ 5000.00", text(center, R.id.tv_money));
        assertEquals("VIP账户", text(center, R.id.tv_vip_text));
        assertEquals(R.mipmap.vip_member, shadowOf(center.vipIcon.getDrawable()).getCreatedFromResId());
        // Rows are read as laid out, so the screen must be tall enough for every order row to be a
        // child.
        assertEquals(Arrays.asList("XAUUSD", "USOIL", "EURUSD"), orderNames((RecyclerView) center.findViewById(R.id.recyclerView_order)));
    }

    /** The symbols of the order rows shown. */
    private static List<String> orderNames(RecyclerView list) {
        // Children without a symbol view, such as a header or footer, are skipped rather than
        // failing the cast.
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_shop_name) != null) {
                names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_shop_name)).getText().toString());
            }
        }
        return names;
    }
}

/*
 * Account tests begin either by logging in through the Mine tab or through newCustomer, and keep
 * the resulting MineFragment in mine. The helpers walk from it to the user center, info settings
 * and the bank form, each waiting until server data shows in a field. pick and bindCard fill the
 * bank form's pickerview dialogs by setting wheel positions directly and pressing their submit
 * button.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.lib.WheelView;
import com.caldetec.mobile.R;
import com.caldetec.mobile.ui.fragment.MineFragment;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's way to the account screens, logged in, and the bank form's pickers. */
abstract class AccountTestBase extends MineTestBase {
    /** The ID number newCustomer opens the account with. */
    static final String ID_CARD = "110101199202023456";

    /**
     * Set by loginAs or newAccount; infoSetting starts from it, so one of those must run first.
     */
    MineFragment mine;

    void loginAs(String phone) {
        mine = openMine();
        loginFromMine(mine, phone, PASSWORD);
    }

    void newAccount(String phone, String name) {
        mine = newCustomer(phone, name);
    }

    /** The next screen the app asked for, not launched. */
    static Intent started(Class<?> type) {
        // Pops the started intent as follow does, but returns it without launching, for tests that
        // only inspect it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started, expected " + type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Mine → user center → info settings, loaded. */
    InfoSettingActivity infoSetting() {
        // Clicks the info row on the screen that fromMine opens from the logged-in row.
        click(fromMine(mine, R.id.layout_loginok, UserCenterActivity.class), R.id.layout_info);
        final InfoSettingActivity info = follow(InfoSettingActivity.class);
        waitFor("user info", new Callable<Boolean>() {
            public Boolean call() {
                // A non-empty email-state label is taken as the sign that the user info has
                // arrived.
                return text(info, R.id.tv_email_auth_state).length() > 0;
            }
        });
        return info;
    }

    /** Opens the pickerview from its row, turns its wheels to the items and confirms. */
    static void pick(BankAuthActivity bank, int row, int... items) {
        click(bank, row);
        ViewGroup content = (ViewGroup) bank.findViewById(android.R.id.content);
        // The picker is taken to be the last child of the content frame, so it must be the newest
        // overlay when the row is clicked.
        View picker = content.getChildAt(content.getChildCount() - 1);
        int[] wheels = {R.id.options1, R.id.options2};
        // items[i] goes to wheel i: one index sets only options1, and two indices set options1 and
        // options2.
        for (int i = 0; i < items.length; i++) {
            ((WheelView) picker.findViewById(wheels[i])).setCurrentItem(items[i]);
        }
        picker.findViewById(R.id.btnSubmit).performClick();
        idle();
    }

    /** The bank form, its holder loaded from the server. */
    BankAuthActivity bankForm() {
        final BankAuthActivity bank = follow(BankAuthActivity.class);
        waitFor("bank form", new Callable<Boolean>() {
            public Boolean call() {
                return text(bank, R.id.tv_name).length() > 0;
            }
        });
        return bank;
    }

    /** Binds 招商银行 in 广东 深圳 through the form's pickers. */
    static void bindCard(final BankAuthActivity bank, String number) {
        // The province row uses two wheels and the bank row one; the indices depend on the order
        // of the picker's lists.
        pick(bank, R.id.layout_province, 18, 1);
        pick(bank, R.id.layout_bank_name, 26);
        type(bank, R.id.et_branch, "深圳分行营业部");
        type(bank, R.id.et_bank_number, number);
        click(bank, R.id.btn_submit_auth);
        // Submission counts as done only when this toast appears, and the form must be finishing
        // by then.
        waitForToast("银行卡认证已提交");
        assertEquals(true, bank.isFinishing());
    }
}

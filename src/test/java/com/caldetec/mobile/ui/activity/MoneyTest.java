/*
 * Runs the money flows of a newly opened account from the Mine tab: a deposit paid through the pay
 * page, a withdrawal gated by real-name and bank-card checks, and upgrade applications listed on
 * the upgrade screen. A seed account is also used to test the deposit form's local checks. Amounts
 * are typed in yuan and the screens show dollars at 6.5 to 1, as 650 showing 100.00 and 6500
 * showing 1000.00 prove. The helpers wait on views, hint popups and list rows filled by network
 * answers, and pay does the browser's part by fetching the pay page URL itself.
 */
package com.caldetec.mobile.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.caldetec.mobile.ui.view.HintPopup;
import com.caldetec.mobile.widget.X5WebView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deposit, withdrawal and the account upgrade, each from where the user starts it. */
public class MoneyTest extends AccountTestBase {

    @Test
    public void depositOpensThePayPageAndThePaidAmountIsInTheBalance() throws IOException {
        String phone = "13900040011";
        newAccount(phone, "钱七");
        InputMoneyActivity deposit = openDeposit();
        assertEquals("钱七", text(deposit, R.id.tv_name));
        assertEquals(server.account(phone).get("account_name"), text(deposit, R.id.tv_trade_number));
        assertEquals("迷你账户", text(deposit, R.id.tv_class));
        // A new account starts at its first class with a zero balance.
        assertEquals("0.00", text(deposit, R.id.tv_balance));

        InputWebActivity web = submitDeposit(deposit, "650");
        // 650 yuan divided by 6.5 shows as 100.00 dollars.
        assertEquals("100.00美元$", text(deposit, R.id.tv_my));
        String url = web.getIntent().getStringExtra("url");
        // The pay page lies under /pay on the test server, with the order in its query.
        assertTrue(url, url.startsWith(server.baseUrl() + "/pay?order="));
        X5WebView page = (X5WebView) web.findViewById(R.id.web_auto);
        // X5WebView holds a platform WebView as its first child, and the shadow of that child
        // records the URL loaded.
        assertEquals(url, shadowOf((android.webkit.WebView) page.getChildAt(0)).getLastLoadedUrl());
        // Opening the page alone does not credit the account; only the fetch in pay does.
        assertEquals("0.00", server.account(phone).get("balance"));

        pay(web);
        click(deposit, R.id.btn_refresh_blance);
        // The refresh button reloads the balance; the wait covers the network answer.
        waitForText(deposit, R.id.tv_balance, "100.00");
        assertEquals("100.00", server.account(phone).get("balance"));
    }

    @Test
    public void withdrawalPassesTheRealNameAndBankChecksAndLowersTheBalance() throws IOException {
        String phone = "13900040012";
        newAccount(phone, "孙八");
        pay(submitDeposit(openDeposit(), "650"));

        click(mine.getActivity(), R.id.layout_out_money);
        // Without real-name approval the row refuses with a toast and opens the
        // name-authentication screen instead.
        waitForToast("请先完成实名认证");
        started(NameAuthActivity.class);
        server.setEvidenceStatus(phone, "1"); // the reviewer passed the ID photos (uploaded as in AuthTest)
        click(mine.getActivity(), R.id.layout_out_money);
        waitForToast("请先完成银行卡认证");
        bindCard(bankForm(), "6225880212345679");

        // the screen turns while the checks run: the turned screen's row leads on
        mine.getView().findViewById(R.id.layout_out_money).performClick();
        // The first tap's checks are still pending when the activity is recreated; the new
        // instance's row, reached through MainActivity.getInstance, must still lead to the
        // withdrawal screen.
        mine.getActivity().recreate();
        idle();
        click(MainActivity.getInstance(), R.id.layout_out_money);
        OutMoneyActivity out = waitForScreen(OutMoneyActivity.class);
        waitForText(out, R.id.tv_balance, "100.00");
        assertEquals("孙八", text(out, R.id.tv_name));
        assertEquals(server.account(phone).get("account_name"), text(out, R.id.tv_trade_number));
        click(out, R.id.btn_out_money);
        // An empty amount is refused in the hint popup rather than in a toast.
        assertEquals("请输入您的取款金额", hint(out.tipDialog));
        type(out, R.id.et_out_money, "6500");
        assertEquals("1000.00美元$", text(out, R.id.tv_my));
        click(out, R.id.btn_out_money);
        // 6500 yuan is 1000.00 dollars, above the 100.00 balance; the refusal comes later, so it
        // is waited for, and the screen stays open.
        waitForHint(out.tipDialog, "余额不足");
        assertFalse(out.isFinishing());

        type(out, R.id.et_out_money, "325");
        assertEquals("50.00美元$", text(out, R.id.tv_my));
        click(out, R.id.btn_out_money);
        waitForToast("取款申请提交成功，请耐心等待处理");
        assertTrue(out.isFinishing());
        // 325 yuan is 50.00 dollars, taken off the 100.00 balance.
        assertEquals("50.00", server.account(phone).get("balance"));
    }

    @Test
    @Config(qualifiers = "h1000dp") // on the default small screen the hint leaves the list no room
    public void upgradeAppliesAreListedAndOnlyOneWaitsAtATime() {
        String phone = "13900040013";
        newAccount(phone, "周九");
        UserCenterActivity center = fromMine(mine, R.id.layout_loginok, UserCenterActivity.class);
        waitForText(center, R.id.tv_vip_text, "迷你账户");
        click(center, R.id.layout_vip);
        AccountUpActivity up = follow(AccountUpActivity.class);

        click(up, R.id.btn_apply_vip);
        waitForToast("申请已提交");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Row 0 holds the newest application; its columns read the current class, the class
        // applied for, today's date and the review state.
        assertEquals("迷你账户 VIP账户 " + today + " 审核中", waitForRow(up, 0, 1));
        click(up, R.id.btn_apply_white);
        // A second application is refused while one is still pending.
        waitForToast("您已有申请正在审核中");

        // Approving the pending application raises the account, so applying for that same class
        // again is refused as not higher.
        server.decideApply(phone, true);
        click(up, R.id.btn_apply_vip);
        waitForToast("申请等级须高于当前等级");
        click(up, R.id.btn_apply_white);
        waitForToast("申请已提交");
        // The new pending application comes first and the approved one moves down to row 1.
        assertEquals("VIP账户 白金账户 " + today + " 审核中", waitForRow(up, 0, 2));
        assertEquals("迷你账户 VIP账户 " + today + " 已通过", waitForRow(up, 1, 2));
        // Refused applications are not stored: the record holds only the two accepted ones.
        assertEquals(2, ((java.util.List<?>) server.account(phone).get("applies")).size());
    }

    @Test
    public void depositRefusesAnEmptyOrTooSmallAmountAndKeepsTwoDecimals() {
        loginAs(VIP);
        InputMoneyActivity deposit = openDeposit();
        click(deposit, R.id.btn_input_money);
        assertEquals("请输入您的注资金额", hint(deposit.tipPopup));
        // 324.99 divided by 6.5 rounds to 50.00 dollars, yet it is still below the 325 yuan
        // minimum.
        type(deposit, R.id.et_input_money, "324.99");
        assertEquals("50.00美元$", text(deposit, R.id.tv_my));
        click(deposit, R.id.btn_input_money);
        assertEquals("最低注资325元人民币", hint(deposit.tipPopup));
        // Input past two decimals is cut, not rounded: 1300.456 becomes 1300.45, which divided by
        // 6.5 shows 200.07.
        type(deposit, R.id.et_input_money, "1300.456");
        assertEquals("1300.45", text(deposit, R.id.et_input_money));
        assertEquals("200.07美元$", text(deposit, R.id.tv_my));
        // None of the refused amounts started the pay screen.
        assertEquals(null, shadowOf(deposit).getNextStartedActivity());
    }

    /** Mine → deposit, its account info loaded. */
    private InputMoneyActivity openDeposit() {
        InputMoneyActivity deposit = fromMine(mine, R.id.layout_input_money, InputMoneyActivity.class);
        // Null waits for any class text, the sign that the account info has arrived.
        waitForText(deposit, R.id.tv_class, null);
        return deposit;
    }

    private InputWebActivity submitDeposit(InputMoneyActivity deposit, String rmb) {
        type(deposit, R.id.et_input_money, rmb);
        click(deposit, R.id.btn_input_money);
        return waitForScreen(InputWebActivity.class);
    }

    /** The browser's part, which Robolectric's web view does not play: the pay page is opened. */
    private static void pay(InputWebActivity web) throws IOException {
        HttpURLConnection page = (HttpURLConnection) new URL(web.getIntent().getStringExtra("url")).openConnection();
        InputStream in = page.getInputStream();
        // The \A delimiter reads the whole body as one token, which must contain the page's
        // payment-success text.
        assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("支付成功"));
        in.close();
    }

    /** Waits until the view shows the text (null: any text). */
    private static void waitForText(final android.app.Activity screen, final int id, final String expected) {
        waitFor("text of " + screen.getResources().getResourceEntryName(id), new Callable<Boolean>() {
            public Boolean call() {
                String now = text(screen, id);
                return expected == null ? now.length() > 0 : expected.equals(now);
            }
        });
    }

    private static String hint(HintPopup popup) {
        // Fails if no hint is showing; dismissing it afterwards lets isShowing detect the next
        // hint.
        assertTrue(popup.isShowing());
        String shown = ((TextView) popup.getContentView().findViewById(R.id.tv_hint)).getText().toString();
        popup.dismiss();
        return shown;
    }

    private static void waitForHint(final HintPopup popup, String expected) {
        waitFor("hint " + expected, new Callable<Boolean>() {
            public Boolean call() {
                // Only waits for the popup to show; hint then checks its text and dismisses it.
                return popup.isShowing();
            }
        });
        assertEquals(expected, hint(popup));
    }

    /** The apply list's row (scrolled to), its columns after the number joined, once the list holds that many rows. */
    private static String waitForRow(AccountUpActivity up, final int row, final int rows) {
        final RecyclerView list = (RecyclerView) up.findViewById(R.id.recyclerView_apply);
        waitFor(rows + " apply rows", new Callable<Boolean>() {
            public Boolean call() {
                // Scrolling on every poll makes the row's view holder exist, since RecyclerView
                // only binds rows in view.
                list.scrollToPosition(row);
                // Both the exact row count and a bound holder are required, so an older, shorter
                // list does not end the wait.
                return list.getAdapter().getItemCount() == rows && list.findViewHolderForAdapterPosition(row) != null;
            }
        });
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        return text(item, R.id.tv_account_class) + " " + text(item, R.id.tv_apply_class) + " "
                + text(item, R.id.tv_apply_time) + " " + text(item, R.id.tv_state);
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}

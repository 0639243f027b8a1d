/*
 * Covers the More screen under the Mine tab and the screens it leads to: the version and logout,
 * the about and contact pages filled from the server, and the settings screen's switches and cache
 * clearing. Each test launches MainActivity through the session base, opens More from tab 3 and
 * reads views by their IDs. Dialogs are taken from ShadowDialog's latest dialog and answered by
 * clicking their buttons, with idle() letting each click's effects run. The settings test also
 * reloads NetworkSettings from the application, to check that the switches were stored and not
 * only shown.
 */
package com.caldetec.mobile.ui.activity;

import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.NetworkSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MoreTest extends SessionTestBase {

    @Test
    public void moreShowsTheVersionAndLogsOutOnlyAfterConfirming() throws Exception {
        MainActivity main = launch(MainActivity.class);
        MoreAcitivity more = openMore(main);
        assertEquals("更多", text(more, R.id.tv_title));
        assertEquals("版本号：v1.0.0", text(more, R.id.tv_version));
        // Logged out, both the logout row and its divider are hidden.
        assertEquals(View.GONE, more.findViewById(R.id.layout_loginout).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.view_cut_logout).getVisibility());
        // Finishing this instance means the next openMore shows a fresh one, opened after login.
        more.finish();

        loginAs(main, "13800000001");
        more = openMore(main);
        assertEquals(View.VISIBLE, more.findViewById(R.id.layout_loginout).getVisibility());
        // The negative button dismisses the dialog and keeps the session.
        assertEquals("您确定要退出登录？", answerLogout(more, DialogInterface.BUTTON_NEGATIVE));
        assertTrue(ApiClient.isLoggedIn());

        answerLogout(more, DialogInterface.BUTTON_POSITIVE);
        // Confirming logs out asynchronously; after the toast the row hides on this same screen
        // instance.
        waitForToast("账号已退出登录");
        assertFalse(ApiClient.isLoggedIn());
        assertEquals(View.GONE, more.findViewById(R.id.layout_loginout).getVisibility());
        // The chat connection ends with the login.
        runChatService();
        assertFalse(chatRuns());
        assertStaysOffline("13800000001");
    }

    @Test
    public void aboutShowsItsThreeSectionsFromTheServer() {
        MoreAcitivity more = openMore(launch(MainActivity.class));
        click(more, R.id.layout_about_elon);
        final AboutElonActivity about = follow(AboutElonActivity.class);
        assertEquals("关于我们", text(about, R.id.tv_title));
        final RecyclerView rows = (RecyclerView) about.findViewById(R.id.recyclerView_about);
        // The list is filled by a network answer; three children means every section is bound.
        waitFor("about", new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() == 3;
            }
        });
        // Each row is looked up by its title, then the content of that same row is compared.
        assertSection(rows, "集团介绍", "示例集团是一家提供贵金属、能源与外汇交易服务的综合金融服务商。");
        assertSection(rows, "集团优势", "行情实时、执行快速、资金独立托管，并由专业顾问提供一对一服务。");
        assertSection(rows, "服务理念", "以客户为中心，专业、诚信、高效。");
    }

    @Test
    public void contactShowsPhonesQqAddressesAndEmails() {
        MoreAcitivity more = openMore(launch(MainActivity.class));
        click(more, R.id.layout_contact_we);
        final ContactWeActivity contact = follow(ContactWeActivity.class);
        waitFor("contact", new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends once the branch email field has text; the other fields are
                // expected to be filled by then.
                return text(contact, R.id.tv_email_xxl).length() > 0;
            }
        });
        assertEquals("联系我们", text(contact, R.id.tv_title));
        assertEquals("示例公司365*24小时 400-000-0000", text(contact, R.id.tv_phone));
        assertEquals("QQ在线客服 800000001", text(contact, R.id.tv_qq));
        assertEquals("代理合作: 800000002", text(contact, R.id.tv_qq_hint));
        assertEquals("Add: 示例市示例区金融街1号", text(contact, R.id.tv_address_com));
        assertEquals("Tel: 010-00000000", text(contact, R.id.tv_phone_com));
        assertEquals("Email: service@example.com", text(contact, R.id.tv_email_com));
        assertEquals("Add: 示例市示例区滨海路8号", text(contact, R.id.tv_address_xxl));
        assertEquals("Tel: 020-00000000", text(contact, R.id.tv_phone_xxl));
        assertEquals("Email: branch@example.com", text(contact, R.id.tv_email_xxl));
    }

    @Test
    public void settingsKeepTheSwitchesAndClearTheCacheWithThePhotos() throws Exception {
        // A camera photo the app took earlier, on the mounted SD card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A photo in this folder on external storage is counted in the cache size and removed by
        // clearing.
        File photo = new File(Environment.getExternalStorageDirectory() + "/ElonPhoto/2024-03-01_10-20-00.jpg");
        photo.getParentFile().mkdirs();
        // setLength gives a 3 MiB file without writing data, enough for the size label to show.
        new RandomAccessFile(photo, "rw").setLength(3 * 1024 * 1024);
        MainActivity main = launch(MainActivity.class);

        SupFunctionActivity settings = openSettings(main);
        assertEquals("辅助功能", text(settings, R.id.tv_title));
        // All three switches start on.
        assertSwitches(settings, true, true, true);
        // The pattern allows a little more than the photo's 3 MB, so other cached files may add up
        // to 3.09MB.
        assertTrue(text(settings, R.id.tv_cace), text(settings, R.id.tv_cace).matches("3\\.0\\dMB"));
        // Turning off the photo and hint switches leaves the live switch on, which the check after
        // the reload expects.
        click(settings, R.id.switch_gprs_pic);
        click(settings, R.id.switch_msg_hint);
        settings.finish();

        // The next start of the app reads them back.
        NetworkSettings.getInstance().init(app);
        settings = openSettings(main);
        assertSwitches(settings, false, true, false);

        click(settings, R.id.layout_clean_cace);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clearing asks first, and only the positive button goes on to delete.
        assertEquals("您确定要清空所有缓存数据？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitForToast("清理完成");
        // After clearing the size reads 0KB and the photo file itself is gone.
        assertEquals("0KB", text(settings, R.id.tv_cace));
        assertFalse(photo.exists());
    }

    private MoreAcitivity openMore(MainActivity main) {
        // Tab 3 is the Mine tab, which holds the More row.
        main.selectTab(3);
        idle();
        click(main, R.id.layout_more);
        return follow(MoreAcitivity.class);
    }

    private SupFunctionActivity openSettings(MainActivity main) {
        click(openMore(main), R.id.layout_sup_function);
        return follow(SupFunctionActivity.class);
    }

    /** Taps the logout row and answers its dialog with that button; the dialog's question. */
    private static String answerLogout(MoreAcitivity more, int button) {
        click(more, R.id.layout_loginout);
        // The dialog is an AppCompat AlertDialog, so its title sits under the app's
        // R.id.alertTitle while the message uses the platform ID.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        String question = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(button).performClick();
        // idle lets the button's handler run and the dialog close before isShowing is checked.
        idle();
        assertFalse(dialog.isShowing());
        return question;
    }

    private static void assertSwitches(SupFunctionActivity settings, boolean photos, boolean live, boolean hints) {
        assertEquals(photos, ((CompoundButton) settings.findViewById(R.id.switch_gprs_pic)).isChecked());
        assertEquals(live, ((CompoundButton) settings.findViewById(R.id.switch_gprs_live)).isChecked());
        assertEquals(hints, ((CompoundButton) settings.findViewById(R.id.switch_msg_hint)).isChecked());
    }

    private static void assertSection(RecyclerView rows, String title, String content) {
        assertEquals(content, ((TextView) row(rows, R.id.tv_title, title).findViewById(R.id.tv_content)).getText().toString());
    }
}

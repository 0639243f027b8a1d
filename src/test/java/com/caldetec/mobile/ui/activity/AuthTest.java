/*
 * Robolectric tests drive the info-settings screen and its three verification forms (real name,
 * bank card and email) through clicks and typed input. They then check both the views and the
 * account state that the test server records, read through server.account(phone). Each test either
 * logs in as VIP or creates a fresh account under its own phone number, so server state from one
 * test does not feed another's assertions. Photo slots are filled by the private helpers:
 * chooseInDialog opens the PhotoSelectDialog, photoFromCamera walks CameraActivity through its
 * permission request and capture intent, and photoFromGallery answers the pick intent with a file
 * made by writeJpeg. Navigation, waiting and refusal checks come from the inherited
 * AccountTestBase helpers.
 */
package com.caldetec.mobile.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.caldetec.mobile.ui.view.PhotoSelectDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Info settings and the three checks behind it: real name (with the camera), bank card, email. */
public class AuthTest extends AccountTestBase {

    @Test
    public void infoSettingShowsEachStatusAndOpensItsScreen() {
        loginAs(VIP);
        InfoSettingActivity info = infoSetting();
        assertEquals("您好，张三", text(info, R.id.tv_welcome));
        // For an account whose real name is verified, the name status shows the ID number rather
        // than a status word, in the gray colour.
        assertEquals("110101199001011234", text(info, R.id.tv_name_auth_state));
        // Colours are compared as resolved ints from the activity's own resources, so the test
        // follows the colour resource rather than a hard-coded value.
        assertEquals(info.getResources().getColor(R.color.auth_yes_gray), color(info, R.id.tv_name_auth_state));
        assertEquals("未认证", text(info, R.id.tv_bank_auth_state));
        assertEquals(info.getResources().getColor(R.color.auth_no_red), color(info, R.id.tv_bank_auth_state));
        assertEquals("未认证", text(info, R.id.tv_email_auth_state));

        click(info, R.id.layout_name_auth);
        // The info screen hands the known name and ID number to the name screen as extras, so the
        // form opens prefilled.
        Intent name = started(NameAuthActivity.class);
        assertEquals("张三", name.getStringExtra("name"));
        assertEquals("110101199001011234", name.getStringExtra("idcard"));
        click(info, R.id.layout_bank_auth);
        // With no card or email bound, the bank and email screens are started without their status
        // extras; the bound cases are covered by the later tests.
        assertFalse(started(BankAuthActivity.class).hasExtra("bankStatus"));
        click(info, R.id.layout_email_auth);
        assertFalse(started(EmailAuthActivity.class).hasExtra("email"));
        click(info, R.id.layout_edit_pwd);
        started(EditPwdActivity.class);
    }

    @Test
    public void nameAuthUploadsPhotosFromCameraAndGalleryAndShowsTheReview() throws Exception {
        // Every test uses its own phone number, so accounts created on the shared server never
        // collide.
        String phone = "13900040002";
        newAccount(phone, "李四");
        InfoSettingActivity info = infoSetting();
        NameAuthActivity auth = openNameAuth(info);
        assertEquals("李四", text(auth, R.id.et_name));
        assertEquals(ID_CARD, text(auth, R.id.et_idcard));
        assertTrue(auth.findViewById(R.id.btn_submit_check).isEnabled());

        // One slot is filled from the camera and the other from the gallery, so one submission
        // goes through both input paths.
        photoFromCamera(auth, R.id.img_top);
        photoFromGallery(auth, R.id.img_break, true);
        assertTrue(((ImageView) auth.findViewById(R.id.img_top)).getDrawable() instanceof BitmapDrawable);
        click(auth, R.id.btn_submit_check);
        waitForToast("提交审核成功");
        assertTrue(auth.isFinishing());
        Map<String, Object> state = server.account(phone);
        // A submission awaiting review is stored with check_status "0", and the count of 2 proves
        // both pictures reached the server.
        assertEquals("0", state.get("check_status"));
        assertEquals(2, state.get("photos"));

        // pending: the stored photos come back, nothing can be changed
        final NameAuthActivity pending = openNameAuth(info);
        // The stored photos are downloaded after the screen opens, so the test polls until both
        // slots hold bitmaps instead of checking at once.
        waitFor("stored photos", new Callable<Boolean>() {
            public Boolean call() {
                return photo(pending, R.id.img_top) instanceof BitmapDrawable && photo(pending, R.id.img_break) instanceof BitmapDrawable;
            }
        });
        assertFalse(pending.findViewById(R.id.btn_submit_check).isEnabled());
        click(pending, R.id.img_top);
        Dialog latest = ShadowDialog.getLatestDialog();
        // An older dialog may still be the latest one, so the check only demands that no showing
        // PhotoSelectDialog came from the tap.
        assertFalse(latest instanceof PhotoSelectDialog && latest.isShowing());

        // Each reopening builds a new NameAuthActivity, which reads the evidence status again; for
        // "2" both slots show the error image and submitting is allowed again.
        server.setEvidenceStatus(phone, "2");
        NameAuthActivity rejected = openNameAuth(info);
        assertEquals(R.mipmap.id_error, shadowOf(photo(rejected, R.id.img_top)).getCreatedFromResId());
        assertEquals(R.mipmap.id_error, shadowOf(photo(rejected, R.id.img_break)).getCreatedFromResId());
        assertTrue(rejected.findViewById(R.id.btn_submit_check).isEnabled());

        server.setEvidenceStatus(phone, "1");
        // For status "1" the slots show the confirmed front and back images, and the submit button
        // stays disabled.
        NameAuthActivity passed = openNameAuth(info);
        assertEquals(R.mipmap.id_positive_sure, shadowOf(photo(passed, R.id.img_top)).getCreatedFromResId());
        assertEquals(R.mipmap.id_side_sure, shadowOf(photo(passed, R.id.img_break)).getCreatedFromResId());
        assertFalse(passed.findViewById(R.id.btn_submit_check).isEnabled());
    }

    @Test
    public void bankCardIsBoundThroughThePickersAndShownOnReopening() {
        String phone = "13900040003";
        newAccount(phone, "王五");
        click(infoSetting(), R.id.layout_bank_auth);
        BankAuthActivity bank = bankForm();
        assertEquals("王五", text(bank, R.id.tv_name));
        // The ID number is shown masked on the bank form, not in full.
        assertEquals("1101****3456", text(bank, R.id.tv_idcard));
        bindCard(bank, "6225880212345678");
        assertEquals("广东", text(bank, R.id.tv_province));
        assertEquals("深圳", text(bank, R.id.tv_city));
        assertEquals("招商银行", text(bank, R.id.tv_bank_name));
        // The server keeps the branch too, although the form's text views checked above show only
        // province, city and bank.
        Map<String, Object> state = server.account(phone);
        assertEquals("6225880212345678", state.get("bank_number"));
        assertEquals("招商银行", state.get("bank_name"));
        assertEquals("广东", state.get("bank_province"));
        assertEquals("深圳", state.get("bank_city"));
        assertEquals("深圳分行营业部", state.get("bank_branch"));

        InfoSettingActivity info = infoSetting();
        // Once bound, the info screen shows the card number in the bank status line.
        assertEquals("6225880212345678", text(info, R.id.tv_bank_auth_state));
        click(info, R.id.layout_bank_auth);
        BankAuthActivity bound = follow(BankAuthActivity.class);
        // On reopening, the binding form is hidden and the bound card is shown with its bank's
        // logo, matched here by resource id.
        assertEquals(View.GONE, bound.findViewById(R.id.layout_bank_auth).getVisibility());
        assertEquals("招商银行", text(bound, R.id.tv_bank_name));
        assertEquals("6225880212345678", text(bound, R.id.tv_bank_number));
        assertEquals(R.mipmap.log_zsyh, shadowOf(photo(bound, R.id.img_bank_logo)).getCreatedFromResId());
    }

    @Test
    public void emailIsBoundThenShownBoundAndChanged() {
        final String phone = "13900040004";
        newAccount(phone, "赵六");
        click(infoSetting(), R.id.layout_email_auth);
        EmailAuthActivity email = follow(EmailAuthActivity.class);
        assertEquals("绑定邮箱", text(email, R.id.btn_emial));
        type(email, R.id.et_email, "zhao@example.com");
        click(email, R.id.btn_emial);
        waitForToast("邮箱绑定成功");
        // After a successful bind, the field is locked until the button is pressed again.
        assertFalse(email.findViewById(R.id.et_email).isEnabled());
        assertEquals("zhao@example.com", server.account(phone).get("email"));
        click(email, R.id.btn_emial); // change it at once: the field opens, nothing is sent again
        assertTrue(email.findViewById(R.id.et_email).isEnabled());

        InfoSettingActivity info = infoSetting();
        assertEquals("已认证", text(info, R.id.tv_email_auth_state));
        click(info, R.id.layout_email_auth);
        EmailAuthActivity bound = follow(EmailAuthActivity.class);
        assertEquals(View.VISIBLE, bound.findViewById(R.id.tv_already_auth).getVisibility());
        assertEquals("zhao@example.com", text(bound, R.id.et_email));
        assertFalse(bound.findViewById(R.id.et_email).isEnabled());
        assertEquals("更换邮箱", text(bound, R.id.btn_emial));
        click(bound, R.id.btn_emial);
        // Changing a bound email starts from an empty, editable field rather than the old address.
        assertEquals("", text(bound, R.id.et_email));
        assertTrue(bound.findViewById(R.id.et_email).isEnabled());
        type(bound, R.id.et_email, "zhao.liu@example.com");
        click(bound, R.id.btn_emial);
        // The new address is saved asynchronously, so the server's account is polled until it
        // shows the change.
        waitFor("changed email", new Callable<Boolean>() {
            public Boolean call() {
                return "zhao.liu@example.com".equals(server.account(phone).get("email"));
            }
        });
    }

    @Test
    public void nameAuthRefusesMissingFieldsOrPhotosAndTheServerABadIdNumber() throws Exception {
        String phone = "13900040005";
        newAccount(phone, "吴十");
        NameAuthActivity auth = openNameAuth(infoSetting());
        // A name of only whitespace is refused as missing.
        type(auth, R.id.et_name, " ");
        assertRefused(auth, R.id.btn_submit_check, "请输入真实姓名");
        type(auth, R.id.et_name, "吴十");
        type(auth, R.id.et_idcard, "");
        assertRefused(auth, R.id.btn_submit_check, "请输入身份证号");
        // This ten-digit number passes the client checks, which only test for presence; its format
        // is judged by the server.
        type(auth, R.id.et_idcard, "1101011992");
        assertRefused(auth, R.id.btn_submit_check, "请上传身份证正面照");
        photoFromCamera(auth, R.id.img_top);
        // A cancelled gallery pick leaves the back slot empty, so the next refusal names the back
        // photo.
        photoFromGallery(auth, R.id.img_break, false);
        assertRefused(auth, R.id.btn_submit_check, "请上传身份证反面照");
        photoFromGallery(auth, R.id.img_break, true);
        click(auth, R.id.btn_submit_check);
        waitForToast("身份证号码格式不正确");
        assertFalse(auth.isFinishing());
        // After the server refusal, check_status is still "-1", so nothing was recorded.
        assertEquals("-1", server.account(phone).get("check_status"));
    }

    @Test
    public void bankAndEmailFormsRefuseMissingOrMalformedInput() {
        loginAs(VIP);
        InfoSettingActivity info = infoSetting();
        click(info, R.id.layout_bank_auth);
        BankAuthActivity bank = bankForm();
        // The bank form checks in a fixed order: bank, then province, then card number, each
        // refusal naming the first thing missing.
        assertRefused(bank, R.id.btn_submit_auth, "请选择开户银行");
        pick(bank, R.id.layout_bank_name, 0);
        assertRefused(bank, R.id.btn_submit_auth, "请选择开户省份");
        pick(bank, R.id.layout_city, 0, 2);
        assertEquals("北京 朝阳区", text(bank, R.id.tv_province) + " " + text(bank, R.id.tv_city));
        assertRefused(bank, R.id.btn_submit_auth, "请输入银行卡号");
        type(bank, R.id.et_branch, "朝阳支行");
        type(bank, R.id.et_bank_number, "1234");
        // A four-digit card number gets past the client and is refused by the server, which stores
        // no card.
        click(bank, R.id.btn_submit_auth);
        waitForToast("银行卡号格式不正确");
        assertFalse(bank.isFinishing());
        assertNull(server.account(VIP).get("bank_number"));

        click(info, R.id.layout_email_auth);
        EmailAuthActivity email = follow(EmailAuthActivity.class);
        assertRefused(email, R.id.btn_emial, "请输入邮箱地址");
        type(email, R.id.et_email, "zhangsan.example.com");
        // An address without "@" is refused on the client, so no email is stored.
        assertRefused(email, R.id.btn_emial, "请输入正确的邮箱地址");
        assertNull(server.account(VIP).get("email"));
    }

    private NameAuthActivity openNameAuth(InfoSettingActivity info) {
        click(info, R.id.layout_name_auth);
        final NameAuthActivity auth = follow(NameAuthActivity.class);
        // The name and ID fields fill in only when the evidence request answers, so callers get a
        // screen already showing the server's data.
        waitFor("evidence", new Callable<Boolean>() {
            public Boolean call() {
                return text(auth, R.id.et_name).length() > 0;
            }
        });
        return auth;
    }

    /** Camera: the permission is asked and granted, the capture's result comes as a camera gives it. */
    private void photoFromCamera(NameAuthActivity auth, int slot) throws Exception {
        // The camera button starts CameraActivity; its intent is kept so the result can later be
        // returned against the same request.
        chooseInDialog(auth, slot, R.id.btn_camera);
        Intent request = started(CameraActivity.class);
        CameraActivity camera = launch(CameraActivity.class, request);
        // CameraActivity asks for permissions as it starts, which Robolectric records as a started
        // activity with the request-permissions action.
        Intent asking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asking.getAction());
        String[] asked = asking.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage is mounted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked); // the user presses "allow"
        // Robolectric does not deliver the permission answer by itself, so the test calls
        // onRequestPermissionsResult with the recorded request code and two grants.
        camera.onRequestPermissionsResult(shadowOf(camera).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Only after the grant does CameraActivity fire the capture intent, naming the output file
        // in EXTRA_OUTPUT.
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera app runs here, so the test writes a real JPEG to the requested path before
        // answering RESULT_OK with no data.
        writeJpeg(new File(output.getPath()));
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        // CameraActivity's own result is handed to the name screen under the original request, so
        // its onActivityResult sees the request code it expects.
        shadowOf(auth).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /** Gallery: a picture is chosen, or the gallery is left without one. */
    private void photoFromGallery(NameAuthActivity auth, int slot, boolean choose) throws Exception {
        chooseInDialog(auth, slot, R.id.btn_phonto);
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled pick answers RESULT_CANCELED with no data, leaving the slot as it was.
        if (!choose) {
            shadowOf(auth).receiveResult(pick, Activity.RESULT_CANCELED, null);
            return;
        }
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/id-back.jpg");
        writeJpeg(picture);
        // The picked file comes back as a file Uri in the result's data, as a gallery returns it.
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static void chooseInDialog(NameAuthActivity auth, int slot, int button) {
        click(auth, slot);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PhotoSelectDialog && dialog.isShowing());
        dialog.findViewById(button).performClick();
        // idle runs the work the button posted, so the dialog has been dismissed before the check
        // that follows.
        idle();
        assertFalse(dialog.isShowing());
    }

    private static void writeJpeg(File file) throws IOException {
        // The parent folders are created first, since the capture path or DCIM may not exist yet
        // in the test's file system.
        file.getParentFile().mkdirs();
        // A blank 640 by 400 RGB image is enough for the app to decode a bitmap from the file.
        ImageIO.write(new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    private static Drawable photo(android.app.Activity activity, int id) {
        return ((ImageView) activity.findViewById(id)).getDrawable();
    }

    private static int color(InfoSettingActivity info, int id) {
        // getCurrentTextColor returns the resolved colour int, which matches the values read from
        // the resources.
        return ((TextView) info.findViewById(id)).getCurrentTextColor();
    }
}

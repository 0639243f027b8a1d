/*
 * Runs the real-name verification screen, where the user enters a name and ID number and supplies
 * a front and a back ID photo from the camera or the gallery. onClick sets photoSide for the
 * tapped photo slot and opens PhotoSelectDialog with this activity as listener, so the dialog's
 * camera and album choices come back into onClick. Results arrive in onActivityResult, which
 * resolves each returned uri to a file path and shows a 500x350 preview. On submit, both paths are
 * compressed into JPEG files in the app cache and passed to ApiClient.submitNameAuth together with
 * the trimmed text fields.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.BaseApplication;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.ui.view.PhotoSelectDialog;
import com.caldetec.mobile.util.FormatUtils;
import com.caldetec.mobile.util.MediaUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NameAuthActivity extends BaseActivity implements View.OnClickListener {
    ImageView topImage;
    ImageView backImage;
    Button submitButton;
    EditText nameEdit;
    EditText idCardEdit;
    /**
     * Filesystem path of the full-size front photo; the submit checks require both this and
     * backPath to be non-empty.
     */
    String frontPath;
    private String backPath;
    private PhotoSelectDialog photoDialog;
    String userName;
    String idCard;
    boolean uploading;
    Bitmap bitmap;
    /**
     * 0 means the front slot and 1 means the back slot; onClick sets it, and the camera request
     * code and the gallery branch of onActivityResult both read it.
     */
    private int photoSide = 0;

    /**
     * Cache directory with a trailing slash; compressImage appends a millisecond timestamp and
     * ".jpg" to it.
     */
    private String cacheDir = BaseApplication.getInstance().getCacheDir() + "/";
    /**
     * Starts at -1; while it is 0 or 1, taps on either photo slot are ignored.
     */
    int status = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_auth);
        // initViews must run first, because initListeners writes the intent extras into nameEdit
        // and idCardEdit.
        initViews();
        initListeners();
    }

    @Override
    protected void initViews() {
        initTitleBar("实名认证");
        topImage = (ImageView) findViewById(R.id.img_top);
        backImage = (ImageView) findViewById(R.id.img_break);
        submitButton = (Button) findViewById(R.id.btn_submit_check);
        nameEdit = (EditText) findViewById(R.id.et_name);
        idCardEdit = (EditText) findViewById(R.id.et_idcard);
        topImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With null data no branch runs, so any photo paths and previews already set are kept.
        if (data != null) {
            if (requestCode == 10 && resultCode == RESULT_OK) {//前拍照
                frontPath = data.getStringExtra("path");
                // The camera returns a uri string in the "path" extra; it is turned into a file
                // path so compressImage can decode it later.
                frontPath = MediaUtil.getPathFromUri(this, Uri.parse(frontPath));
                ApiClient.log("ysl", "正面拍照地址:" + frontPath);
                // Only the preview is scaled to 500x350; frontPath still points at the full image
                // used for upload.
                Bitmap bitmap = decodeScaledBitmap(frontPath, 500, 350);
                topImage.setImageBitmap(bitmap);
            } else if (requestCode == 11 && resultCode == RESULT_OK) {//后拍照
                backPath = data.getStringExtra("path");
                backPath = MediaUtil.getPathFromUri(this, Uri.parse(backPath));
                ApiClient.log("ysl", "反面拍照地址:" + backPath);
                Bitmap bitmap = decodeScaledBitmap(backPath, 500, 350);
                backImage.setImageBitmap(bitmap);
            } else if (requestCode == 107 && resultCode == RESULT_OK) {//选择相册
                // A gallery pick delivers its uri through getData rather than the "path" extra
                // used by the camera.
                String fileName = MediaUtil.getPathFromUri(this, data.getData());
                Bitmap bitmap = decodeScaledBitmap(fileName, 500, 350);
                // The gallery uses one request code, 107, for both sides, so photoSide from the
                // last tap decides which slot the image fills.
                if (photoSide == 0) {
                    frontPath = fileName;
                    ApiClient.log("ysl", "正面相册选择地址:" + frontPath);
                    topImage.setImageBitmap(bitmap);
                } else if (photoSide == 1) {
                    backPath = fileName;
                    ApiClient.log("ysl", "反面相册选择地址:" + backPath);
                    backImage.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    protected void initListeners() {
        Intent intent = getIntent();

        // Each field is prefilled only when its extra is present; otherwise the edit stays empty
        // and userName or idCard stays null.
        if (intent.hasExtra("name")) {
            userName = intent.getStringExtra("name");
            nameEdit.setText(userName);
        }
        if (intent.hasExtra("idcard")) {
            idCard = intent.getStringExtra("idcard");
            idCardEdit.setText(idCard);
        }
        // Runs after the prefill; NameAuthInfoCallback handles the server's reply.
        loadAuthStatus();
    }

    /**
     * 加载认证状态
     */
    private void loadAuthStatus() {
        ApiClient.getNameAuthInfo(new NameAuthInfoCallback(this));
    }

    private void submitAuth(String name, String idcard, File frontFile, File backFile) {
        showLoadingDialog("提交中...");
        ApiClient.submitNameAuth(name, idcard, frontFile, backFile, new NameAuthSubmitCallback(this, name));
    }

    /**
     * 加载照片
     */
    void loadPhotoAsync(final int type) {
        showLoadingDialog("加载中...");
        // subscribeOn runs the image request on a new thread; observeOn delivers the result on the
        // main thread, where NameAuthImageSubscriber can update views.
        ApiClient.getNameAuthImage(type).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new NameAuthImageSubscriber(this, type));
    }

    private File compressImage(String filePath) {
        Bitmap bitmap = decodeSampledBitmap(filePath);
        // The first encode uses quality 90; the loop below re-encodes from 100 down only while the
        // result is over 200 KB.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        int options = 100;
        // The size in KB uses integer division, so 204,799 bytes counts as 200 and passes. The
        // loop tries qualities 100, 90, and so on down to 10; once options reaches 0 it breaks and
        // keeps the quality-10 bytes even if they are still larger.
        while (baos.toByteArray().length / 1024 > 200) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
            if (options <= 0)
                break;
        }
        // Each call writes its own timestamp-named file, so the front and back images become two
        // separate files.
        String resultPath = cacheDir + System.currentTimeMillis() + ".jpg";
        ApiClient.log("ysl", "resultPath------>" + resultPath);
        File file = new File(resultPath);
        // A createNewFile failure is only logged; the FileOutputStream below then fails in turn,
        // and the method returns null.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // try-with-resources closes the stream on every path; any FileNotFoundException or
        // IOException makes the method return null, and the caller reports that as a failed photo.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(baos.toByteArray());
            out.flush();
            out.close();
            baos.close();
            ApiClient.log("ysl", "pathCompressToFile文件大小------>" + file.length() / 1024 + "K");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_top:
                // Photo taps do nothing while uploading is true or status is 0 or 1.
                if (uploading) return;
                if (status == 0 || status == 1) return;
                photoSide = 0;
                photoDialog = new PhotoSelectDialog(NameAuthActivity.this, this);
                break;
            case R.id.img_break:
                if (uploading) return;
                if (status == 0 || status == 1) return;
                photoSide = 1;
                photoDialog = new PhotoSelectDialog(NameAuthActivity.this, this);
                break;
            case R.id.btn_submit_check:
                // The checks run in order: name, ID number, front photo, back photo. The first
                // failure shows its toast and stops the submit.
                String name = nameEdit.getText().toString().trim();
                String idCard = idCardEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(idCard)) {
                    showToast("请输入身份证号");
                    return;
                }
                if (FormatUtils.isEmptyValue(frontPath)) {
                    showToast("请上传身份证正面照");
                    return;
                }
                if (FormatUtils.isEmptyValue(backPath)) {
                    showToast("请上传身份证反面照");
                    return;
                }
                // Both images are compressed on the UI thread before either null check, so a
                // failing back image is only reported once the front image has passed.
                File frontFile = compressImage(frontPath);
                File backFile = compressImage(backPath);
                if (frontFile == null) {
                    showToast("身份证正面照异常，请重试");
                    return;
                }
                if (backFile == null) {
                    showToast("身份证反面照异常，请重试");
                    return;
                }
                submitAuth(name, idCard, frontFile, backFile);
                break;
            case R.id.btn_camera://拍照
                if (photoDialog != null)
                    photoDialog.dismiss();
                if (photoSide == 0) {
                    // Request code 10 is the front photo and 11 is the back photo; these values
                    // must match the branches in onActivityResult.
                    startActivityForResult(new Intent(NameAuthActivity.this, CameraActivity.class), 10);
                } else if (photoSide == 1) {
                    startActivityForResult(new Intent(NameAuthActivity.this, CameraActivity.class), 11);
                }
                break;
            case R.id.btn_phonto://相册
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                // The gallery result is handled by the 107 branch of onActivityResult, which uses
                // photoSide to pick the slot.
                pickImage();
                break;
            default:
                break;
        }
    }

}

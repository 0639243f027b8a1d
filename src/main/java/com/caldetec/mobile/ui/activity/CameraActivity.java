package com.caldetec.mobile.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.net.ApiClient;
import com.permission.request.AndPermission;
import com.permission.request.PermissionCallback;

import java.io.File;

public class CameraActivity extends BaseActivity {

    /**
     * Thread CPU time and uptime, sampled in initViews and again in onDestroy.
     */
    private long cpuStart;
    private long cpuEnd;
    private long uptimeStart;
    private long uptimeEnd;
    /**
     * Used both as the permission request code and as the camera request code; onActivityResult
     * only accepts a result carrying it.
     */
    private final int requestCode = 2;
    private PermissionCallback permissionListener = new CameraPermissionListener(this);
    /**
     * Set by openCamera and read back in onActivityResult to build the returned URI.
     */
    String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initListeners();
    }

    @Override protected void initViews() {
        cpuStart = SystemClock.currentThreadTimeMillis();
        uptimeStart = SystemClock.uptimeMillis();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the permission result to AndPermission, which reports it to permissionListener
        // for the matching request code.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override protected void initListeners() {
        // Without camera or storage permission (the photo is written to external storage), the
        // request goes through AndPermission. Its result is routed through onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ApiClient.log("ysl", "无权限发起授权！");
            AndPermission.with(this).requestCode(requestCode)
                .permission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .callback(permissionListener)
                .start();
        }
        else {
            ApiClient.log("ysl", "有权限进行跳转！");
            openCamera();
        }
    }

    void openCamera() {
        // Without mounted external storage there is nowhere to write the photo, so only a toast is
        // shown and the camera is not opened.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
                photoPath = createPhotoFilePath();
                Uri uri = Uri.fromFile(new File(photoPath));
                // EXTRA_OUTPUT makes the camera app write the full image to photoPath instead of
                // returning a thumbnail in the result data.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, requestCode);
            }
            catch (Exception e) {
                showToast("请打开权限管理，允许拍照权限");
            }
        }
        else {
            showToast("sdcard不可用");
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        cpuEnd = SystemClock.currentThreadTimeMillis();
        uptimeEnd = SystemClock.uptimeMillis();
        // The hint shows only when both differences are small. For example, uptime 1000 at start
        // and 1150 at end gives 150, which passes the under-200 test, and CPU time must also be
        // under 30.
        if ((cpuEnd - cpuStart) < 30
            && (uptimeEnd - uptimeStart) < 200) {
            showToast("请打开权限管理，允许拍照权限");
        }
    }

    @Override public int checkPermission(String permission, int pid, int uid) {
        return super.checkPermission(permission, pid, uid);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; a cancelled capture goes to the else
        // branch and finishes without a result set here.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            //广播刷新相册
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan broadcast asks the media scanner to index the new file so it appears in the
            // media store.
            Uri uri = Uri.parse("file://" + photoPath);
            intent.setData(uri);
            sendBroadcast(intent);
            //把文件路径设置给调用的Intent
            Intent it = new Intent();
            it.putExtra("path", "file://" + photoPath);
            setResult(RESULT_OK, it);
            finish();
        }
        else {
            finish();
        }
    }

    @Override public void onBackPressed() {
        // Back finishes with result code 1111 instead of the default cancel code.
        setResult(1111);
        super.onBackPressed();
        finish();
    }
}

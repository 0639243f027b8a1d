/*
 * Drives the camera permission request for the camera screen. When a rationale is due, it shows a
 * dialog whose two buttons pass the pending request to separate click listeners. Once the
 * permission is granted, it opens the camera.
 */
package com.caldetec.mobile.ui.activity;

import java.util.List;

/**
 * 拍照权限曾被拒绝时弹出提醒，由用户选择继续申请或放弃。
 */
class CameraPermissionListener implements com.permission.request.RationaleListener {
    final CameraActivity activity;

    CameraPermissionListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showRequestPermissionRationale(int requestCode, com.permission.request.Rationale request) {
        new android.support.v7.app.AlertDialog.Builder(activity)
                .setTitle("友好提醒")
                .setMessage("您已拒绝过拍照权限，没有拍照权限无法完成拍照上传，请允许拍照权限")
                .setPositiveButton("允许", new PermissionAllowClickListener(this, request))
                .setNegativeButton("拒绝", new PermissionRefuseClickListener(this, request))
                .show();
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
        activity.openCamera();
    }
}

package com.caldetec.mobile.ui.activity;

import android.content.DialogInterface;

class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    final CameraPermissionListener listener;
    final com.a.a.i request;

    PermissionDialogClickListener(CameraPermissionListener listener, com.a.a.i request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is cancelled first. Then request.a() is called on the request passed in by
        // CameraPermissionListener.
        dialog.cancel();
        request.a();
    }
}

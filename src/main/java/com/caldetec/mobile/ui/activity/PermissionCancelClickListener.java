package com.caldetec.mobile.ui.activity;

import android.content.DialogInterface;

import com.a.a.i;

/**
 * Cancels the dialog first, then calls b() on the callback passed in at construction.
 */
class PermissionCancelClickListener implements DialogInterface.OnClickListener {

    final CameraPermissionListener contactDialog;
    final i callback;

    PermissionCancelClickListener(CameraPermissionListener contactDialog, i request) {
        this.contactDialog = contactDialog;
        callback = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        callback.b();
    }
}

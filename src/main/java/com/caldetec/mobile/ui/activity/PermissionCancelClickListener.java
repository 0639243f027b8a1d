package com.caldetec.mobile.ui.activity;

import android.content.DialogInterface;

import com.permission.request.Rationale;

/**
 * Cancels the dialog first, then calls resume() on the callback passed in at construction.
 */
class PermissionCancelClickListener implements DialogInterface.OnClickListener {

    final CameraPermissionListener contactDialog;
    final Rationale callback;

    PermissionCancelClickListener(CameraPermissionListener contactDialog, Rationale request) {
        this.contactDialog = contactDialog;
        callback = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        callback.resume();
    }
}

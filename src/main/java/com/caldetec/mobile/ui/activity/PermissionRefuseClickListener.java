/*
 * Negative-button handler for the permission rationale dialog. It holds the same kind of Rationale
 * as PermissionAllowClickListener but ends it with cancel() instead of resume().
 */
package com.caldetec.mobile.ui.activity;

import android.content.DialogInterface;

class PermissionRefuseClickListener implements DialogInterface.OnClickListener {
    final CameraPermissionListener listener;
    final com.permission.request.Rationale request;

    PermissionRefuseClickListener(CameraPermissionListener listener, com.permission.request.Rationale request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is cancelled first. Then request.cancel() is called on the request passed in by
        // CameraPermissionListener.
        dialog.cancel();
        request.cancel();
    }
}

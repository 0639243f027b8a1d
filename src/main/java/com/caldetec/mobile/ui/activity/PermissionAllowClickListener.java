/*
 * Positive-button handler for a permission rationale dialog. It pairs with
 * PermissionRefuseClickListener: this one calls resume() on the held Rationale, the other calls
 * cancel().
 */
package com.caldetec.mobile.ui.activity;

import android.content.DialogInterface;

import com.permission.request.Rationale;

/**
 * Cancels the dialog first, then calls resume() on the callback passed in at construction.
 */
class PermissionAllowClickListener implements DialogInterface.OnClickListener {

    final CameraPermissionListener listener;
    /**
     * The constructor's request argument is stored here under the name callback.
     */
    final Rationale callback;

    PermissionAllowClickListener(CameraPermissionListener listener, Rationale request) {
        this.listener = listener;
        callback = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        callback.resume();
    }
}

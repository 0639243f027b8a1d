/*
 * Confirm handler for the clear-cache dialog: it closes the dialog, clears the cache through
 * CacheUtil, resets the shown size and reports completion.
 */
package com.caldetec.mobile.ui.activity;

import android.content.DialogInterface;

import com.caldetec.mobile.util.CacheUtil;

class ClearCacheDialogListener implements DialogInterface.OnClickListener {
    ClearCacheDialogListener(SupFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        CacheUtil.clearCache(activity);
        // The label is set to the fixed text "0KB" rather than measured again after clearing.
        activity.cacheSizeView.setText("0KB");
        activity.showToast("清理完成");
    }

    final SupFunctionActivity activity;
}

/*
 * Dialog button listener that only cancels the dialog. The stored activity is not used in onClick.
 */
package com.caldetec.mobile.ui.activity;

import android.content.DialogInterface;

class MoreDialogCancelListener implements DialogInterface.OnClickListener {

    final MoreAcitivity activity;

    MoreDialogCancelListener(MoreAcitivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onClick(DialogInterface aDialog, int aWhich) {
        aDialog.cancel();
    }
}

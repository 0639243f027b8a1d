/*
 * Dialog button handler that only cancels the dialog it was clicked in; the stored activity
 * reference is not read by the click.
 */
package com.caldetec.mobile.ui.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    CancelDialogListener(SupFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    final SupFunctionActivity activity;
}

/*
 * Confirms logout from MoreAcitivity. It cancels the dialog, clears the session through ApiClient,
 * stops the socket service when VIP is required, reruns onResume to refresh the screen and shows a
 * toast.
 */
package com.caldetec.mobile.ui.activity;

import android.content.DialogInterface;

import com.caldetec.mobile.net.ApiClient;

class MoreLogoutConfirmListener implements DialogInterface.OnClickListener {

    final MoreAcitivity activity;

    MoreLogoutConfirmListener(MoreAcitivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onClick(DialogInterface aDialog, int aWhich) {
        aDialog.cancel();
        ApiClient.logout();
        if (activity.isVipRequired()) {
            activity.stopSocketService();
        }
        activity.onResume();
        activity.showToast("账号已退出登录");
    }
}

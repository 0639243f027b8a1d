/*
 * Handles the result of a password change request. Success opens the confirmation screen and
 * closes the change screen. It also closes any live user-center and settings screens through their
 * static instances. Failure shows the error message.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;

import com.caldetec.mobile.api.ApiCallback;

import java.util.Map;

class EditPwdSuccessCallback extends ApiCallback {
    EditPwdSuccessCallback(EditPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> data) {
        activity.dismissLoadingDialog();
        Intent intent = new Intent(activity, EditPwdOkActivity.class);
        activity.startActivity(intent);

        // Each static instance may be null, so it is checked before finish is called.
        if (UserCenterActivity.instance != null) {
            UserCenterActivity.instance.finish();
        }
        if (InfoSettingActivity.instance != null) {
            InfoSettingActivity.instance.finish();
        }
        // The change screen finishes last, after the confirmation screen has been started.
        activity.finish();
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.dismissLoadingDialog();
        activity.showToast(msg);
    }

    final EditPwdActivity activity;
}

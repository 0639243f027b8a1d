/*
 * Handles the result of an email binding request. Success marks the activity as bound, shows the
 * bound hint, relabels the button and locks the email field. It then toasts the server message, or
 * a default text when that message is empty. Failure toasts the error.
 */
package com.caldetec.mobile.ui.activity;

import android.view.View;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.util.FormatUtils;

import java.util.Map;

class EmailAuthCallback extends ApiCallback {
    EmailAuthCallback(EmailAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> data) {
        activity.dismissLoadingDialog();
        String message = String.valueOf(data.get("message"));
        activity.isBound = true;
        activity.boundHintView.setVisibility(View.VISIBLE);
        activity.emailButton.setText("更换邮箱");
        // The bound address becomes read-only, and the button text switches to a change-email
        // label.
        activity.emailEdit.setEnabled(false);
        // A missing message arrives as the text "null", which counts as empty here as well.
        if (FormatUtils.isEmptyValue(message)) {
            message = "邮箱绑定成功";
        }
        activity.showToast(message);
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.dismissLoadingDialog();
        activity.showToast(msg);
    }

    final EmailAuthActivity activity;


}

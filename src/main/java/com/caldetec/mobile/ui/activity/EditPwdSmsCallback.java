/*
 * Callback for sending the password-reset SMS code: it shows the server's message on success, and
 * on failure shows the error and resets the send-code button of EditPwdActivity.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;

import java.util.Map;

class EditPwdSmsCallback extends ApiCallback {
    EditPwdSmsCallback(EditPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> data) {
        // A missing message shows as the text "null".
        String message = String.valueOf(data.get("message"));
        activity.showToast(message);
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only failure resets sendCodeButton; success leaves it as it is.
        activity.showToast(msg);
        activity.sendCodeButton.reset();
    }

    /**
     * Set once in the constructor; the callback reaches the activity's toast and sendCodeButton
     * through it.
     */
    final EditPwdActivity activity;
}

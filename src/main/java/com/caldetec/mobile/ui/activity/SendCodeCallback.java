/*
 * Callback for sending a verification code during registration. On success the account the code
 * was sent to is saved, and the server message is shown. On failure the send button is reset, the
 * message shown and a new captcha loaded.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;

import java.util.Map;

class SendCodeCallback extends ApiCallback {
    final RegisterOneActivity activity;
    final String account;

    SendCodeCallback(RegisterOneActivity activity, String account) {
        super();
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {
        // tempPhone is set only after the send succeeded.
        activity.tempPhone = account;
        activity.showToast(String.valueOf(result.get("message")));
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        activity.sendCodeButton.reset();
        activity.showToast(msg);
        activity.loadImageCode();
    }
}

/*
 * Handles the SMS code request on phone login. On success it toasts the server's "message" when
 * one is present. On failure it toasts the error, reloads the image captcha and resets the send
 * button, so the user can request a code again.
 */
package com.caldetec.mobile.ui.activity;

import java.util.Map;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.net.ApiClient;

//发送短信验证码
class LoginSmsCallback extends ApiCallback {

    final LoginByPhoneActivity activity;

    LoginSmsCallback(LoginByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> data) {
        ApiClient.log("dev", "sendMobile success---" + data);
        if (data != null && data.containsKey("message")) {
            String message = String.valueOf(data.get("message"));
            activity.showToast(message);
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        ApiClient.log("dev", "sendMobile onErron---" + errorCode + "|" + msg);
        activity.showToast(msg);
        activity.loadImageCode();
        activity.sendCodeButton.reset();
    }

}

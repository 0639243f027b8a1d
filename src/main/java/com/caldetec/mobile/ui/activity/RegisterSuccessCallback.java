/*
 * Callback for the last registration step. On success it opens RegisterOkActivity with the
 * returned account name and password as extras. It then finishes each login and registration
 * screen that has a live static instance, saves the entered name as the user name and finishes
 * itself. Failure only closes the loading dialog and shows the message.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;

import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.api.ApiCallback;
import com.google.gson.internal.StringMap;

import java.util.Map;

class RegisterSuccessCallback extends ApiCallback {
    final RegisterThrActivity activity;

    RegisterSuccessCallback(RegisterThrActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {
        activity.dismissLoadingDialog();
        StringMap dataMap = (StringMap) result.get("data");
        Intent intent = new Intent(activity, RegisterOkActivity.class);
        // Each extra is added only when its key is present, so RegisterOkActivity may get neither.
        if (dataMap.containsKey("account_name")) {
            intent.putExtra("account", String.valueOf(dataMap.get("account_name")));
        }
        if (dataMap.containsKey("password")) {
            intent.putExtra("password", String.valueOf(dataMap.get("password")));
        }
        activity.startActivity(intent);
        // Each static instance is null-checked because that screen may not be open; finishing it
        // removes it from the back stack.
        if (LoginByPwdActivity.instance != null) {
            LoginByPwdActivity.instance.finish();
        }
        if (LoginByPhoneActivity.instance != null) {
            LoginByPhoneActivity.instance.finish();
        }
        if (RegisterOneActivity.instance != null) {
            RegisterOneActivity.instance.finish();
        }
        if (RegisterTwoActivity.instance != null) {
            RegisterTwoActivity.instance.finish();
        }
        ApiClient.saveUserName(activity.nameText.getText().toString());
        activity.finish();
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        activity.dismissLoadingDialog();
        activity.showToast(msg);
    }
}

/*
 * Handles the password-login reply for LoginByPwdActivity. On success it closes the loading
 * dialog, stores the session fields from "data" through ApiClient, may start the socket service,
 * saves the entered account and finishes. On failure it closes the dialog and shows the server
 * message.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.FormatUtils;
import com.google.gson.internal.StringMap;

import java.util.Map;

class LoginByPwdCallback extends ApiCallback {

    final LoginByPwdActivity activity;
    final String account;

    LoginByPwdCallback(LoginByPwdActivity aActivity, String aAccount) {
        this.activity = aActivity;
        this.account = aAccount;
    }


    @Override
    public void onSuccess(Map<Object, Object> data) {
        ApiClient.log("zed", "login Success----");

        activity.dismissLoadingDialog();
        activity.showToast("登录成功");
        // When "data" is absent nothing from the session is stored, yet saveAccount and finish
        // below still run.
        if (data.containsKey("data")) {
            StringMap map = (StringMap) data.get("data");

            String userName = String.valueOf(map.get("username"));
            if (!FormatUtils.isEmptyValue(userName)) {
                ApiClient.saveUserName(userName);
            }

            String token = String.valueOf(map.get("__TOKEN"));
            if (!FormatUtils.isEmptyValue(token)) {
                ApiClient.saveToken(token);
            }

            // trimZeroSuffix normalises the numeric fields, and each field is written only when
            // isEmptyValue does not report it as empty.
            String mt4Status = FormatUtils.trimZeroSuffix(map.get("mt4_status"));
            if (!FormatUtils.isEmptyValue(mt4Status)) {
                ApiClient.saveMt4Status(mt4Status);
            }

            String accountLevel = FormatUtils.trimZeroSuffix(map.get("account_level"));
            if (!FormatUtils.isEmptyValue(accountLevel)) {
                ApiClient.saveAccountLevel(accountLevel);
            }

            String liveId = FormatUtils.trimZeroSuffix(map.get("live_id"));
            if (!FormatUtils.isEmptyValue(liveId)) {
                // Long.valueOf requires the trimmed live_id to be an integer string.
                ApiClient.saveLiveId(Long.valueOf(liveId));
            }

            String teacherFlag = FormatUtils.trimZeroSuffix(map.get("is_teacher"));
            // The flag is true only for a trimmed "1". Every other value, including a missing key,
            // saves false.
            if ("1".equals(teacherFlag)) {
                ApiClient.saveTeacherFlag(true);
            } else {
                ApiClient.saveTeacherFlag(false);
            }
            // Starting the socket service depends on the activity's VIP requirement.
            if (activity.isVipRequired()) {
                //启动socketService
                activity.startSocketService();
            }
        }

        ApiClient.saveAccount(account);

        activity.finish();
    }

    @Override
    public void onFailure(int aCode, String aMessage) {
        ApiClient.log("zed", "login onErr----" + aCode + "|" + aMessage);

        activity.dismissLoadingDialog();
        activity.showToast(aMessage);
    }
}

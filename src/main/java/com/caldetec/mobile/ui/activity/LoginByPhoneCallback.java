/*
 * Handles the phone-login reply for LoginByPhoneActivity. On success it closes the loading dialog,
 * saves the returned session fields through ApiClient, may start the socket service, saves the
 * entered account and closes the screen. On failure it closes the dialog and shows the server
 * message.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.FormatUtils;
import com.google.gson.internal.StringMap;

import java.util.Map;

class LoginByPhoneCallback extends ApiCallback {

    final LoginByPhoneActivity activity;
    final String account;

    LoginByPhoneCallback(LoginByPhoneActivity aActivity, String aAccount) {
        this.activity = aActivity;
        this.account = aAccount;
    }


    @Override
    public void onSuccess(Map<Object, Object> data) {
        ApiClient.log("zed", "login Success----");

        activity.dismissLoadingDialog();
        activity.showToast("登录成功");
        // Without a "data" object no session fields are saved, but the account is still stored and
        // the activity still finishes.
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

            // Numeric fields go through trimZeroSuffix before they are stored as text. Each value
            // is saved only when isEmptyValue does not report it as empty.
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
                // Long.valueOf needs the trimmed live_id to be a plain integer string.
                ApiClient.saveLiveId(Long.valueOf(liveId));
            }

            String teacherFlag = FormatUtils.trimZeroSuffix(map.get("is_teacher"));
            // Only a trimmed value of exactly "1" sets the teacher flag. Any other or missing
            // value stores false.
            if ("1".equals(teacherFlag)) {
                ApiClient.saveTeacherFlag(true);
            } else {
                ApiClient.saveTeacherFlag(false);
            }

            //启动socketService
            if (activity.isVipRequired()) {
                // The socket service starts only when the activity reports that VIP is required.
                activity.startSocketService();
            }
        }

        //保存用户名缓存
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

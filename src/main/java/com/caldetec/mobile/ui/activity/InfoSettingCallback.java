/*
 * Applies the account verification summary to the settings screen. It handles each of the idcard,
 * bank and email sections that appear in "data". Each status is normalised with trimZeroSuffix and
 * compared with "0". A "0" status shows 未认证 in red. Any other status turns the label gray and
 * stores the section's details on the activity. Sections missing from the response leave their
 * labels and fields as they were.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.R;
import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.util.FormatUtils;
import com.google.gson.internal.StringMap;

import java.util.Map;

 class InfoSettingCallback extends ApiCallback {

     final InfoSettingActivity activity;

     InfoSettingCallback(InfoSettingActivity activity) {
         this.activity = activity;
     }

    @Override
    public void onSuccess(Map<Object, Object> data) {
        // Closed before the empty check, so an empty "data" object still ends the loading state.
        activity.dismissLoadingDialog();
        StringMap dataMap = (StringMap) data.get("data");
        if (dataMap == null) {
            return;
        }
        StringMap contentMap;
        //实名认证状态
        if (dataMap.containsKey("idcard")) {
            contentMap = (StringMap) dataMap.get("idcard");
            activity.realName = String.valueOf(contentMap.get("name"));
            // Gson returns untyped JSON numbers as Double. The string comparison with "0"
            // therefore depends on trimZeroSuffix producing plain integer text, for example
            // turning 0.0 into "0".
            activity.nameStatus = FormatUtils.trimZeroSuffix(contentMap.get("status"));
            if ("0".equals(activity.nameStatus)) {
                activity.nameAuthState.setText("未认证");
                activity.nameAuthState.setTextColor(activity.getResources().getColor(R.color.auth_no_red));
            } else {
                activity.nameAuthState.setTextColor(activity.getResources().getColor(R.color.auth_yes_gray));
                // If the status is not "0" but no content is sent, the label only changes colour
                // and keeps its previous text.
                if (contentMap.containsKey("content")) {
                    activity.idCard = String.valueOf(contentMap.get("content"));
                    activity.nameAuthState.setText(activity.idCard);
                }
            }
        }
        //银行卡认证状态
        if (dataMap.containsKey("bank")) {
            contentMap = (StringMap) dataMap.get("bank");
            activity.bankStatus = FormatUtils.trimZeroSuffix(contentMap.get("status"));
            if ("0".equals(activity.bankStatus)) {//未认证
                activity.bankAuthState.setText("未认证");
                activity.bankAuthState.setTextColor(activity.getResources().getColor(R.color.auth_no_red));
            } else {
                activity.bankAuthState.setTextColor(activity.getResources().getColor(R.color.auth_yes_gray));
                if (contentMap.containsKey("content")) {
                    activity.bankNumber = String.valueOf(contentMap.get("content"));
                    activity.bankAuthState.setText(activity.bankNumber);
                }
                // bankName is read whenever it is present, independently of content, and it is
                // stored but not shown.
                if (contentMap.containsKey("bankName")) {
                    activity.bankName = String.valueOf(contentMap.get("bankName"));
                }
            }
        }
        //邮箱认证状态
        if (dataMap.containsKey("email")) {
            contentMap = (StringMap) dataMap.get("email");
            activity.emailStatus = FormatUtils.trimZeroSuffix(contentMap.get("status"));
            if ("0".equals(activity.emailStatus)) {
                activity.emailAuthState.setText("未认证");
                activity.emailAuthState.setTextColor(activity.getResources().getColor(R.color.auth_no_red));
            } else {
                activity.emailAuthState.setTextColor(activity.getResources().getColor(R.color.auth_yes_gray));
                // The email address is kept on the activity, but the label only shows 已认证. The
                // idcard and bank rows show their content instead.
                if (contentMap.containsKey("content")) {
                    activity.email = String.valueOf(contentMap.get("content"));
                }
                activity.emailAuthState.setText("已认证");
            }
        }

    }

    @Override
    public void onFailure(int errorCode, String msg) {
        activity.dismissLoadingDialog();
        activity.showToast(msg);
    }

}

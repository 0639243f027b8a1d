/*
 * Reacts to a new-message poll for MainActivity. On success it shows a notification for the last
 * message in the returned list, tagged with the uid, user name and avatar given at construction.
 * On failure it shows a toast and, for a not-logged-in reply, ends the session.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.ui.fragment.MineFragment;
import com.caldetec.mobile.util.FormatUtils;
import com.caldetec.mobile.util.NotificationHelper;
import com.google.gson.internal.StringMap;

import java.util.List;
import java.util.Map;

class MainNewMessageCallback extends ApiCallback {
    final MainActivity activity;
    final long uid;
    final String userName;
    final String avatarUrl;

    MainNewMessageCallback(MainActivity aActivity, long aUid, String aUserName, String aAvatarUrl) {
        this.activity = aActivity;
        this.uid = aUid;
        this.userName = aUserName;
        this.avatarUrl = aAvatarUrl;
    }

    @Override
    public void onSuccess(Map<Object, Object> data) {
        StringMap resultMap = (StringMap) data.get("data");
        if (resultMap != null && resultMap.containsKey("list")) {
            List dataList = (List) resultMap.get("list");
            int count = dataList.size();
            ApiClient.log("zed", "M拉取到的新消息数目:" + count);
            if (count > 0) {
                // Only the last entry of the list is shown. With three new messages, index 2
                // supplies the notification text.
                StringMap returnMap = (StringMap) dataList.get(count - 1);

                String message = String.valueOf(returnMap.get("msg"));
                FormatUtils.trimZeroSuffix(returnMap.get("id"));

                ApiClient.log("zed", "Main,.. uid:" + uid);
                NotificationHelper.getInstance().showNotification(activity, "" + uid, userName, uid, avatarUrl, message);
            }
        }
    }

    @Override
    public void onFailure(int aCode, String aMessage) {
        String error = aMessage;
        // A message containing this phrase is treated as the session having been taken over
        // elsewhere. The socket service stops, ApiClient logs out, and a current MineFragment is
        // refreshed by calling its onResume before the replacement toast.
        if (aMessage.contains("没有登录")) {
            error = "您的账号已在别处登录";
            activity.stopSocketService();
            ApiClient.logout();
            if (MineFragment.current != null) {
                MineFragment.current.onResume();
            }
        }
        activity.showToast(error);
    }
}

/*
 * Applies the reply to a new-message fetch for one teacher in VipServiceListActivity. onSuccess
 * takes the last message text from data.list and the unread count from ApiClient's stored counts,
 * writes both into every matching row of activity.teachers, and asks the adapter to redraw each of
 * those rows. onFailure logs the error and shows it. A not-logged-in reply is first turned into a
 * logout and a changed message.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.FormatUtils;
import com.google.gson.internal.StringMap;

import java.util.List;
import java.util.Map;

/**
 * After new messages are fetched, this updates the unread count and last message of the row whose
 * uid equals teacherUid.
 */
class VipListNewMessageCallback extends ApiCallback {
    final VipServiceListActivity activity;
    /**
     * Compared against each row's getUid(). Every row with this uid is updated, not only the
     * first.
     */
    final long teacherUid;

    VipListNewMessageCallback(VipServiceListActivity activity, long teacherUid) {
        this.activity = activity;
        this.teacherUid = teacherUid;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {
        String lastMsg = "";

        // If data is missing, or has no list key, no row is touched.
        StringMap dataObject = (StringMap) result.get("data");
        if (dataObject != null) {
            if (dataObject.containsKey("list")) {
                List<StringMap> msgObjects = (List<StringMap>) dataObject.get("list");
                int len = msgObjects.size();

                // The last list element counts as the latest message. An empty list leaves lastMsg
                // empty.
                if (len > 0) {
                    lastMsg = String.valueOf(msgObjects.get(len - 1).get("msg"));
                }

                ApiClient.log("dev", "VIPList拉取到的新消息数目:" + len + "|最新一条：" + lastMsg);

                // totalCount is read once before the loop, so the teachers list must not change
                // size while the loop runs.
                for (int i = 0, totalCount = activity.teachers.size(); i < totalCount; i++) {
                    if (teacherUid == activity.teachers.get(i).getUid()) {
                        // The unread count comes from the stored counts, keyed by the uid string,
                        // not from len.
                        String s = String.valueOf(ApiClient.getUnreadCounts().get("" + teacherUid));
                        // The stored count must exist and its text must parse as an integer. For
                        // example, a stored 3 becomes the text "3" and then the value 3.
                        activity.teachers.get(i).setUnReadMsgCount(Integer.valueOf(s));

                        // An empty last message keeps the text already shown.
                        if (!FormatUtils.isEmptyValue(lastMsg)) {
                            activity.teachers.get(i).setLastMsg(lastMsg);
                        }
                        // updateTeacher receives the whole list plus the index of the row that
                        // changed.
                        activity.adapter.updateTeacher(activity.teachers, i);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {
        ApiClient.log("dev", "updateNewMessage err---" + code + "|" + message);
        // A "not logged in" error is taken as a login elsewhere. The socket service is stopped and
        // the session logged out before the toast.
        if (message.contains("没有登录")) {
            message = "您的账号已在别处登录";
            activity.stopSocketService();

            ApiClient.logout();
        }
        activity.showToast(message);
    }
}

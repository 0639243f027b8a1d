/*
 * API callback for newly pulled chat messages. Each entry in data.list becomes a ChatMessage from
 * the other party, with the activity's name and avatar, and is appended after what the adapter
 * currently holds. The list then selects the last row. On failure, a message containing the
 * not-logged-in text is replaced by a signed-in-elsewhere notice after the socket service is
 * stopped and the user logged out.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.ChatMessage;
import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.util.FormatUtils;
import com.google.gson.internal.StringMap;

import java.util.List;
import java.util.Map;

class NewMessageCallback extends ApiCallback {
    final TalkRecordAcitvity activity;

    NewMessageCallback(TalkRecordAcitvity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {
        StringMap dataMap = (StringMap) result.get("data");
        // With no data map or no list key, nothing is added and the selection does not move.
        if ((dataMap != null) && (dataMap.containsKey("list"))) {
            List list = (List) dataMap.get("list");
            ChatMessage messageEntity = null;
            // Every entry of the list is added, oldest first.
            int count = list.size();
            ApiClient.log("ysl", "拉取到的新消息数目:" + count);
            // messages is taken from the adapter's getData before appending, so new entries follow
            // what the adapter shows.
            activity.messages = activity.adapter.getData();
            for (int n = 0; n < count; n++) {
                messageEntity = new ChatMessage();
                StringMap map = (StringMap) list.get(n);
                messageEntity.setId(Long.valueOf(FormatUtils.trimZeroSuffix(map.get("id"))));
                messageEntity.setSuid(Long.valueOf(FormatUtils.trimZeroSuffix(map.get("suid"))));
                messageEntity.setTouid(Long.valueOf(FormatUtils.trimZeroSuffix(map.get("touid"))));
                messageEntity.setMsg(String.valueOf(map.get("msg")));
                messageEntity.setDateline(String.valueOf(map.get("dateline")));
                messageEntity.setHeadUrl(activity.face);
                messageEntity.setName(activity.name);
                // Every pulled message is marked as not the user's own; suid is stored but not
                // compared with the user id here.
                messageEntity.setIsSelfMsg(false);
                activity.messages.add(messageEntity);
            }
            activity.adapter.setData(activity.messages);

            activity.listView.setSelection(activity.adapter.getCount() - 1);
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        if (msg.contains("没有登录")) {
            msg = "您的账号已在别处登录";
            activity.stopSocketService();
            ApiClient.logout();
        }
        activity.showToast(msg);
    }
}

/*
 * Callback run after the server accepts a chat message. It builds the sender's own ChatMessage
 * from the sent content and the current time, adds it to the adapter, selects the last row and
 * clears the input box. It then sends a private message through sendVipMessage, built by
 * JsonMessages from the user id, user name, newestMessageId and target uid. Failure only shows the
 * message.
 */
package com.caldetec.mobile.ui.activity;

import android.text.TextUtils;

import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.ChatMessage;
import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.util.DateUtils;
import com.caldetec.mobile.util.FormatUtils;
import com.caldetec.mobile.util.JsonMessages;
import com.google.gson.internal.StringMap;

import java.util.List;
import java.util.Map;

class SendMessageCallback extends ApiCallback {
    final String content;
    final long touid;
    final TalkRecordAcitvity activity;

    SendMessageCallback(TalkRecordAcitvity activity, String content, long touid) {
        super();
        this.activity = activity;
        this.content = content;
        this.touid = touid;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {
        StringMap dataMap = (StringMap) result.get("data");
        ChatMessage messageEntity = new ChatMessage();
        // Own messages use the stored user name, or "用户" when it is empty, the same rule
        // HistoryMessageCallback applies.
        messageEntity.setName(TextUtils.isEmpty(ApiClient.getUserName()) ? "用户" : ApiClient.getUserName());
        messageEntity.setIsSelfMsg(true);
        messageEntity.setMsg(content);
        messageEntity.setDateline(DateUtils.currentTime());
        // Without message_id, newestMessageId keeps its old value and the new message gets no id.
        if ((dataMap != null) && (dataMap.containsKey("message_id"))) {
            activity.newestMessageId = Long.valueOf(FormatUtils.trimZeroSuffix(dataMap.get("message_id")));
            messageEntity.setId(activity.newestMessageId);
        }
        activity.adapter.addMessage(messageEntity);
        activity.listView.setSelection(activity.adapter.getCount() - 1);
        activity.inputEdit.getText().clear();
        // lastId is read from the adapter's last message only for the log line below.
        List list = activity.adapter.getData();
        int count = list.size();
        long lastId = 0L;
        if (count > 0)
            lastId = ((ChatMessage) list.get(count - 1)).getId();
        ApiClient.log("ysl", "总消息数目:" + count + " |message_id:" + lastId + "|newMessageId:" + activity.newestMessageId);
        // buildPrivateMessage is called twice with the same arguments, once to send and once to
        // log.
        activity.sendVipMessage(JsonMessages.buildPrivateMessage(ApiClient.getUserId(), ApiClient.getUserName(), activity.newestMessageId, "", touid));
        ApiClient.log("ysl", "发送消息的消息体：" + JsonMessages.buildPrivateMessage(ApiClient.getUserId(), ApiClient.getUserName(), activity.newestMessageId, "", touid));
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        activity.showToast(msg);
    }
}

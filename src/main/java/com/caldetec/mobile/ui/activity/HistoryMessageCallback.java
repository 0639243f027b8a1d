/*
 * API callback that turns a page of chat history into ChatMessage objects and merges it into the
 * talk activity's message list. A messageId of 0 means a first load or refresh: the list is
 * cleared and the batch appended. Any other id means older messages were requested, so the batch
 * goes in front. After merging, the oldest id is kept for the next request, and the adapter and
 * selection are updated.
 */
package com.caldetec.mobile.ui.activity;

import android.text.TextUtils;

import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.ChatMessage;
import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.util.FormatUtils;
import com.google.gson.internal.StringMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class HistoryMessageCallback extends ApiCallback {
    final long messageId;
    final TalkRecordAcitvity activity;

    HistoryMessageCallback(TalkRecordAcitvity activity, long messageId) {
        super();
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {
        activity.dismissLoadingDialog();
        activity.scrollToBottom();
        List list = (List) result.get("data");
        ApiClient.log("ysl", "获取到历史记录数量：" + list.size());
        // "No more messages" is reported only when paging back; on a first load an empty list
        // falls through and clears the shown messages.
        if ((list.size() == 0) && (this.messageId != 0)) {
            activity.showToast("没有更多消息了");
        } else {
            if (this.messageId == 0)
                activity.messages.clear();
            List<ChatMessage> arrayList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                StringMap map = (StringMap) list.get(i);
                ChatMessage messageEntity = new ChatMessage();
                // The id comes through trimZeroSuffix, so a Gson number such as 12.0 becomes "12"
                // before Long.valueOf parses it.
                messageEntity.setId(Long.valueOf(FormatUtils.trimZeroSuffix(map.get("id"))));
                String suid = FormatUtils.trimZeroSuffix(map.get("suid"));
                messageEntity.setSuid(Long.valueOf(FormatUtils.trimZeroSuffix(map.get("suid"))));
                // Ownership compares the suid text, without a ".0" suffix, with the user id. Own
                // messages get the user name, or "用户" when it is empty.
                if (suid.equals(ApiClient.getUserId() + "")) {
                    messageEntity.setIsSelfMsg(true);
                    messageEntity.setName(TextUtils.isEmpty(ApiClient.getUserName()) ? "用户" : ApiClient.getUserName());
                } else {
                    messageEntity.setIsSelfMsg(false);
                    messageEntity.setName(activity.name);
                    messageEntity.setHeadUrl(activity.face);
                }
                messageEntity.setTouid(Long.valueOf(FormatUtils.trimZeroSuffix(map.get("touid"))));
                messageEntity.setMsg(String.valueOf(map.get("msg")));
                messageEntity.setDateline(String.valueOf(map.get("dateline")));
                arrayList.add(messageEntity);
            }
            if (this.messageId == 0)   //第一次加载或者刷新，需要滚到最底下
                activity.messages.addAll(arrayList);
            else   //下拉加载更早的消息,插到列表前面
                activity.messages.addAll(0, arrayList);
            if (activity.messages.size() > 0) {
                // Whether the batch was appended or prepended, index 0 holds the oldest loaded
                // message, and that id goes into oldestMessageId.
                activity.oldestMessageId = activity.messages.get(0).getId();   //取出最旧的历史记录的id,即第一条消息的id
            }
            ApiClient.log("ysl", "list size实际数量:" + activity.messages.size() + "|oldMessageId：" + activity.oldestMessageId);
            activity.adapter.setData(activity.messages);
            // Example: 20 shown messages plus 10 older ones prepended gives 30, above 20, so
            // position 10 is selected, the first row that was shown before. Otherwise the fixed
            // position 130 is selected.
            if (activity.messages.size() > 20) activity.listView.setSelection(arrayList.size());
            else activity.listView.setSelection(130);
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // Failure closes the loading dialog and shows the server message; the list is left
        // unchanged.
        activity.dismissLoadingDialog();
        activity.showToast(msg);
    }
}

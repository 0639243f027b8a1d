/*
 * Routes four messaging broadcasts, told apart by action string, to whichever screen can handle
 * them. A receiver built with a VipServiceListActivity applies online lists and login or logout
 * events to that activity. One built with a MainActivity forwards new-message alerts to it. New
 * messages also reach the static instances of VipServiceListActivity and TalkRecordAcitvity
 * directly, chosen by which activity is on top, so that path does not depend on the constructor
 * used.
 */
package com.caldetec.mobile.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldetec.mobile.BaseApplication;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.ui.activity.MainActivity;
import com.caldetec.mobile.ui.activity.TalkRecordAcitvity;
import com.caldetec.mobile.ui.activity.VipServiceListActivity;
import com.caldetec.mobile.util.DeviceUtils;
import com.caldetec.mobile.util.NetworkSettings;

import java.util.ArrayList;

public class MessageReceiver extends BroadcastReceiver {

    /**
     * Each constructor sets only one of these two fields; the other stays null and turns off the
     * branches that need it.
     */
    private VipServiceListActivity vipServiceListActivity;
    private MainActivity mainActivity;

    public MessageReceiver(VipServiceListActivity vipServiceListActivity) {
        this.vipServiceListActivity = vipServiceListActivity;
    }

    public MessageReceiver(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.message.online")) {
            // The list is read under the key "listOnlin" and passed on unchanged; only a receiver
            // built with a VipServiceListActivity applies it.
            ArrayList listOnline = (ArrayList) intent
                    .getSerializableExtra("listOnlin");
            ApiClient.log("ysl", "收到查询是否在线广播---" + listOnline.toString());
            if (vipServiceListActivity != null) {
                vipServiceListActivity.applyOnlineStatus(listOnline);
            }

        } else if (action.equals("com.message.new")) {
            long uid = intent.getLongExtra("uid", 0);
            // The callbacks receive the id just before the new one: a message_id extra of 42 gives
            // last_index 41, and a missing extra gives -1.
            long last_index = intent.getLongExtra("message_id", 0) - 1;
            String nickname = intent.getStringExtra("nickname");
            String face = intent.getStringExtra("face");
            long message_id = last_index + 1;
            // The name of the activity now on top decides which of the three branches below may
            // act.
            String now_activity = DeviceUtils.getTopActivityName(BaseApplication.getInstance().getApplicationContext());
            ApiClient.log("ysl", "收到新消息：uid:" + uid + "|message_id：" + message_id + "|nickname:" + nickname + "|当前界面：" + now_activity);
            // The main screen is alerted only when neither the VIP list nor the talk record screen
            // is on top, and only if message hints are switched on in NetworkSettings.
            if ((mainActivity != null)
                    && !VipServiceListActivity.class.getName().equals(now_activity)
                    && !TalkRecordAcitvity.class.getName().equals(now_activity)) {
                if (NetworkSettings.getInstance().isMessageHintEnabled()) {
                    mainActivity.fetchList(uid, last_index, nickname, face);
                }

            }
            // At most one of these two checks can match, because each compares the same
            // top-activity name to a different class.
            if ((VipServiceListActivity.instance != null) && VipServiceListActivity.class.getName().equals(now_activity)) {
                VipServiceListActivity.instance.updateMessageContent(uid, last_index);
            }
            if ((TalkRecordAcitvity.instance != null) && TalkRecordAcitvity.class.getName().equals(now_activity)) {
                TalkRecordAcitvity.instance.onNewMessage(uid, last_index);
            }
        } else if (action.equals("com.message.login")) {
            long uid = intent.getLongExtra("uid", 0);
            if (vipServiceListActivity != null) {
                vipServiceListActivity.setOnline(uid);
            }
        } else if (action.equals("com.message.logout")) {
            long uid = intent.getLongExtra("uid", 0);
            if (vipServiceListActivity != null) {
                vipServiceListActivity.setOffline(uid);
            }
        }
    }
}

/*
 * Posts a high-priority notification for a received message. Tapping it opens TalkRecordAcitvity
 * with the sender's uid, face and name as extras. One lazily created instance is shared through
 * getInstance and keeps the last built notification and manager.
 */
package com.caldetec.mobile.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.ui.activity.TalkRecordAcitvity;

public class NotificationHelper {
    private NotificationManager notificationManager;
    private Notification notification;
    private static NotificationHelper instance = null;

    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showNotification(Context context, String msgId, String title, long uid, String face, String txt) {
        Intent intent = new Intent(context, TalkRecordAcitvity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("face", face);
        intent.putExtra("name", title);
        // msgId must parse as an int, or NumberFormatException is thrown. It serves as both the
        // request code and the notification id. A repeated id therefore replaces the earlier
        // notification, and FLAG_CANCEL_CURRENT cancels the old intent; different ids stack.
        PendingIntent pintent = PendingIntent.getActivity(
                context,
                Integer.valueOf(msgId),//RequestCode
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        Notification.Builder builder = new Notification.Builder(context);
        // Auto-cancel removes the notification when tapped; only the default sound is used, not
        // vibration or lights.
        notification = builder.setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentTitle(title)
                .setContentText(txt)
                .setTicker("收到一条新消息")
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(pintent)
                .build();

        notificationManager = (NotificationManager) context.
                getSystemService(context.NOTIFICATION_SERVICE);
        notificationManager.notify(Integer.valueOf(msgId), notification);
        ApiClient.log("dev","消息显示完毕--------------");
    }
}

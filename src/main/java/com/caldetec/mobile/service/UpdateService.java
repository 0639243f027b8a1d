/*
 * Android service that downloads an app update, shows its progress in a custom notification and
 * then launches the installer. Each start command posts the notification and creates an
 * UpdateHandler on the calling thread's looper. If the intent carries a url extra, it also starts
 * an ApkDownloadTask. The download thread writes progress and downloadFile here and reads
 * cancelled. It reports back only through handler messages, so notification updates and the
 * install run on the handler's thread.
 */
package com.caldetec.mobile.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.caldetec.mobile.R;
import com.caldetec.mobile.ui.activity.AppStartActivity;

import java.io.File;

public class UpdateService extends Service {
    public UpdateService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * ApkDownloadTask sets this to pinke/ followed by the last URL segment. That task deletes the
     * file if the download is cancelled.
     */
    File downloadFile = null;

    /**
     * The download thread reads this before writing each chunk. When it is true, the partial file
     * is deleted and no install message is sent.
     */
    boolean cancelled = false;

    UpdateHandler handler;
    private Notification notification;
    private RemoteViews remoteViews;
    private NotificationManager notificationManager;
    /**
     * The same id is used for notify and cancel. The progress notification is therefore replaced
     * in place and removed on completion or failure.
     */
    private int notificationId = 1234;

    /**
     * Holds the last reported percentage, from 0 to 100. The download thread raises it in steps of
     * 5 or more, and the handler displays this field.
     */
    int progress = 0;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(
                getApplicationContext());
        Intent nfIntent = new Intent(this, AppStartActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfIntent, 0);
        remoteViews = new RemoteViews(getPackageName(), R.layout.view_update_down);
        notification = builder.setContent(remoteViews)
                .setContentIntent(pendingIntent).build();
        notification.icon = android.R.drawable.stat_sys_download;
        notification.tickerText = getString(R.string.app_name)+"更新";
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notificationManager.notify(notificationId, notification);

        // Service callbacks run on the main thread, so the handler and every notification update
        // use the main looper. The first what 3 message shows 0% before any bytes arrive.
        handler = new UpdateHandler(Looper.myLooper(), this);
        Message msg = handler.obtainMessage(3, 0);
        handler.sendMessage(msg);
        // Without a url extra, only the notification is shown and nothing is downloaded.
        if (intent != null && intent.getStringExtra("url") != null)
            startDownload(intent.getStringExtra("url"));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void startDownload(String url) {
        new ApkDownloadTask(this, url).start();
    }

    class UpdateHandler extends Handler {

        private Context context;

        public UpdateHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == msg) {
                return;
            }
            // Message codes: 3 refreshes progress from the field, 2 installs msg.obj as a File and
            // stops the service, 0 shows msg.obj as a toast, and 4 means the download failed.
            switch (msg.what) {
                case 3:
                    // 更新下载进度
                    remoteViews.setTextViewText(R.id.tvProcess,"已下载"+progress+"%");
                    remoteViews.setProgressBar(R.id.pbDownload,100,progress,false);
                    // Reassigning contentView and notifying again with the same id makes the
                    // system redraw the existing notification.
                    notification.contentView=remoteViews;
                    notificationManager.notify(notificationId, notification);
                    break;
                case 2:
                    // 安装文件
                    notificationManager.cancel(notificationId);
                    // Reset so a later start command begins again from 0.
                    progress=0;
                    installApk((File) msg.obj, context);
                    stopSelf();
                    break;
                case 0:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    // 下载失败
                    notificationManager.cancel(notificationId);
                    break;

                default:
                    break;
            }

        }

    }
    private void installApk(File file, Context context) {
        // 安装APK
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a service context,
        // which is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // A file URI with the APK MIME type asks the system to open the package installer for it.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}

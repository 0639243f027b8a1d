/*
 * Process-wide crash handler. init stores a Context and registers the singleton as the default
 * uncaught-exception handler. On a crash, uncaughtException logs the stack trace to logcat, writes
 * it to a timestamped file under CONTOSOLOG when external storage is mounted, starts ToastThread,
 * waits three seconds and ends the process.
 */
package com.caldetec.mobile.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常处理：记录崩溃日志（写到 CONTOSOLOG 目录），提示用户后结束进程。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    // ToastThread 用它弹出提示
    Context context;

    private CrashHandler() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Replaces any default handler already installed; uncaughtException never passes the crash
        // on to an earlier handler.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        Log.e("SdkManager", "线程 " + thread.getName() + " 崩溃", ex);
        saveLog(writer.toString());
        // 提示用户，留出显示的时间再结束进程
        new ToastThread(this).start();
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    private void saveLog(String text) {
        // When external storage is not mounted, nothing is written and only the logcat entry
        // remains.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        File logDir = new File(Environment.getExternalStorageDirectory() + File.separator + "CONTOSOLOG");
        // File names follow crash-yyyyMMdd-HHmmss.log in local time, giving one file per second.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
        try {
            // The result of mkdirs is ignored; if the folder is missing, the FileWriter throws and
            // the catch below handles it.
            logDir.mkdirs();
            FileWriter fw = new FileWriter(new File(logDir, "crash-" + time + ".log"));
            fw.write(text);
            fw.close();
        } catch (Exception e) {
            // 没有存储权限时只留 logcat 中的记录
            e.printStackTrace();
        }
    }
}

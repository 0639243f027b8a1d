/*
 * Application entry point that runs once per process. It records the static instance, turns
 * logging off, installs the crash handler, configures Umeng sharing for Weibo and WeChat, loads
 * emojis on a background thread, initialises network settings and starts the X5 preload service.
 */
package com.caldetec.mobile;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.CrashHandler;
import com.caldetec.mobile.util.NetworkSettings;
import com.caldetec.mobile.service.PreLoadX5Service;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class BaseApplication extends Application {


    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static BaseApplication instance;
    public View loadingView;

    public void onCreate() {
        super.onCreate();
        instance = this;
        // 隐藏log
        ApiClient.setLogEnabled(false);
        CrashHandler.getInstance().init(getApplicationContext());
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        UMShareAPI.get(this);
        // Emoji loading runs on its own thread so startup is not delayed; emojis may be missing
        // until it finishes.
        new Thread(new InitRunnable(this)).start();

        NetworkSettings.getInstance().init(getApplicationContext());
        startPreLoadService();
    }

    /**
     * 启动X5预加载服务
     */
    private void startPreLoadService() {
        Intent service = new Intent(this, PreLoadX5Service.class);
        startService(service);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * 加载布局
     *
     * @param resLayout
     * @return
     */
    public View inflateView(int resLayout) {
        LayoutInflater layoutInflater = LayoutInflater.from(getBaseContext());

        // Because the parent is null, the root layout params in the XML are ignored.
        return layoutInflater.inflate(resLayout, null);
    }

    //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
    public void killApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

}

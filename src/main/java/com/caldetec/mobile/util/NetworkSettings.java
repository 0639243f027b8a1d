/*
 * Holds three on/off settings (gprs photo, gprs live and message hint) in memory and in
 * PreferenceStore under fixed keys. init must run with a Context before any getter or setter: it
 * sets the static context and loads each flag, defaulting to true. Before init, the getters unbox
 * null and throw NullPointerException. Each setter updates its field and persists the value at
 * once. getInstance lazily creates one shared instance.
 */
package com.caldetec.mobile.util;

import android.content.Context;

import com.caldetec.mobile.net.ApiClient;

public class NetworkSettings {
    private static Context appContext;
    private static NetworkSettings instance;

    private final String gprsPhotoKey = "isGprsPhoto";
    private final String gprsLiveKey = "isGprsLive";

    private final String messageHintKey = "isMessageHint";

    public NetworkSettings() {
    }

    public static NetworkSettings getInstance() {
        if (instance == null) {
            instance = new NetworkSettings();
            // Logs whether the shared instance was just created or already existed.
            ApiClient.log("dev", "instance null");
        } else {
            ApiClient.log("dev", "instance !null");
        }
        return instance;
    }

    public void init(Context context) {
        // appContext is static, so calling init on any instance changes where every instance
        // writes.
        appContext = context;
        this.gprsPhotoEnabled = PreferenceStore.getBoolean(appContext, gprsPhotoKey, true);
        this.gprsLiveEnabled = PreferenceStore.getBoolean(appContext, gprsLiveKey, true);
        this.messageHintEnabled = PreferenceStore.getBoolean(appContext, messageHintKey, true);
    }

    private Boolean gprsPhotoEnabled;//默认开启
    private Boolean gprsLiveEnabled;
    private Boolean messageHintEnabled;

    public boolean isGprsPhotoEnabled() {
        return gprsPhotoEnabled;
    }

    public void setGprsPhotoEnabled(Boolean gprsPhotoEnabled) {
        this.gprsPhotoEnabled = gprsPhotoEnabled;
        PreferenceStore.setBoolean(appContext, gprsPhotoKey, gprsPhotoEnabled);
    }

    public boolean isGprsLiveEnabled() {
        return gprsLiveEnabled;
    }

    public void setGprsLiveEnabled(Boolean gprsLiveEnabled) {
        this.gprsLiveEnabled = gprsLiveEnabled;
        PreferenceStore.setBoolean(appContext, gprsLiveKey, gprsLiveEnabled);
    }

    public boolean isMessageHintEnabled() {
        return messageHintEnabled;
    }

    public void setMessageHintEnabled(Boolean messageHintEnabled) {
        this.messageHintEnabled = messageHintEnabled;
        PreferenceStore.setBoolean(appContext, messageHintKey, messageHintEnabled);
    }
}

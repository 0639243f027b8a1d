// Stand-in for Umeng social share (com.umeng.socialize.ShareAction): sends nothing, share() reports nextOutcome to the callback.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    public static final int RESULT = 0;
    public static final int ERROR = 1;
    public static final int CANCEL = 2;
    /**
     * 下一次 share() 报告的结果（测试可设为 ERROR 或 CANCEL），报告后恢复为 RESULT。
     */
    public static int nextOutcome = RESULT;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMImage media;
    private String title;
    private String text;
    private String targetUrl;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    /**
     * The callback runs at once on the calling thread, before share() returns. Umeng reports only
     * after the platform app hands control back.
     */
    public void share() {
        int outcome = nextOutcome;
        nextOutcome = RESULT;
        if (callback == null) {
            return;
        }
        if (outcome == ERROR) {
            callback.onError(platform, new Throwable("share failed"));
        } else if (outcome == CANCEL) {
            callback.onCancel(platform);
        } else {
            callback.onResult(platform);
        }
    }
}

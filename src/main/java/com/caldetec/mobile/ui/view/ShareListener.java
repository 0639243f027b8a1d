/*
 * Share SDK callback for ShareDialog. It shows a toast for success, failure or cancellation on any
 * platform, using the dialog's context.
 */
package com.caldetec.mobile.ui.view;

import com.caldetec.mobile.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareListener implements UMShareListener {
    final ShareDialog dialog;

    ShareListener(ShareDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        ToastUtils.showToast(dialog.context, "分享成功");
        if (platform == SHARE_MEDIA.SINA) {
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        ToastUtils.showToast(dialog.context, "分享失败");
        if (platform == SHARE_MEDIA.SINA) {
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtils.showToast(dialog.context, "分享取消");
        if (platform == SHARE_MEDIA.SINA) {
        }
    }
};

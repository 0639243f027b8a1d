/*
 * Receives a downloaded image for one side in NameAuthActivity. Side 0 fills topImage and then
 * requests side 1, and side 1 fills backImage, so one request for side 0 leads to both.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.MediaUtil;

import java.io.InputStream;

import okhttp3.ResponseBody;

import rx.Subscriber;

class NameAuthImageSubscriber extends Subscriber {

    final NameAuthActivity activity;
    final int imageSide;

    NameAuthImageSubscriber(NameAuthActivity aActivity, int aImageSide){
        this.activity = aActivity;
        this.imageSide = aImageSide;
    }

    @Override
    public void onNext(Object o) {
        setImage((ResponseBody) o);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        activity.dismissLoadingDialog();
        activity.showToast("获取身份证正反面图片失败");
        if (imageSide == 0) {
            activity.showToast("获取身份证正面照失败");
            // Side 1 is still requested after side 0 fails, so the back image can load without the
            // front.
            activity.loadPhotoAsync(1);
        } else if (imageSide == 1) {
            activity.showToast("获取身份证反面照失败");
        }
        ApiClient.log("zed", "获取图片错误：" + e.toString());
    }

    public void setImage(ResponseBody responseBody){
        activity.dismissLoadingDialog();
        try {
            InputStream inputStream = responseBody.byteStream();
            activity.bitmap = MediaUtil.decodeBitmap(activity, inputStream);
            // A null bitmap leaves the view as it was, and for side 0 it also skips the request
            // for side 1.
            if (activity.bitmap != null) {
                if (imageSide == 0) {
                    activity.topImage.setImageBitmap(activity.bitmap);
                    activity.frontPath = "0";
                    // bitmap is a field on the activity, so it is cleared after each use before
                    // the next side decodes into it.
                    activity.bitmap = null;

                    activity.loadPhotoAsync(1);
                } else if (imageSide == 1) {
                    activity.backImage.setImageBitmap(activity.bitmap);
                    activity.frontPath = "1";
                    activity.bitmap = null;
                }
            }
        } catch (Exception e) {
            // Exceptions while decoding or showing the image are only logged.
            ApiClient.log("zed", "onNext：图片catch:" + e.toString());
        }
    }
}

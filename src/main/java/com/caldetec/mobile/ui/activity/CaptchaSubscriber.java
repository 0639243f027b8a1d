/*
 * Rx subscriber that receives the image captcha response for the first registration screen,
 * decodes it into a bitmap and shows it in the activity's code image view. The error path and the
 * image path both close the loading dialog first. An error also shows a retry toast and logs the
 * throwable.
 */
package com.caldetec.mobile.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.caldetec.mobile.net.ApiClient;

import java.io.InputStream;

import okhttp3.ResponseBody;

import rx.Subscriber;

class CaptchaSubscriber extends Subscriber {
    final RegisterOneActivity activity;

    CaptchaSubscriber(RegisterOneActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        activity.dismissLoadingDialog();
        activity.showToast("获取图片验证码失败，请重试");
        ApiClient.log("ysl", "获取图片验证码错误：" + e.toString());
    }

    @Override
    public void onNext(Object body) {
        showCaptcha((ResponseBody) body);
    }

    public void showCaptcha(ResponseBody responseBody) {
        activity.dismissLoadingDialog();
        InputStream stream = responseBody.byteStream();
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        // decodeStream returns null when the bytes are not a decodable image, and the previous
        // image then stays in place.
        if (bitmap != null) {
            activity.codeImage.setImageBitmap(bitmap);
        }
    }
}

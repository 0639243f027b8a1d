/*
 * RxJava subscriber that shows the image captcha on the phone-login screen. onNext decodes the
 * response body into a Bitmap and sets it on imgCode. An error closes the loading dialog, toasts a
 * retry prompt and logs the exception.
 */
package com.caldetec.mobile.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.caldetec.mobile.net.ApiClient;

import java.io.InputStream;

import okhttp3.ResponseBody;

import rx.Subscriber;

class LoginCaptchaSubscriber extends Subscriber {

    final LoginByPhoneActivity activity;

    LoginCaptchaSubscriber(LoginByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        showCaptcha((ResponseBody) o);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.dismissLoadingDialog();
        activity.showToast("获取图片验证码失败，请重试");
        ApiClient.log("dev", "获取图片验证码错误：" + e.toString());
    }

    public void showCaptcha(ResponseBody responseBody) {
        activity.dismissLoadingDialog();
        ApiClient.log("dev", "获取成功:图片");
        InputStream is = responseBody.byteStream();
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        // decodeStream returns null for bytes it cannot decode, and in that case the previous
        // captcha image stays in place.
        if (bitmap != null) {
            activity.imgCode.setImageBitmap(bitmap);
        }
    }

}

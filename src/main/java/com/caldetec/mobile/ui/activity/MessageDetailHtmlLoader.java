/*
 * Renders the activity's messageContent HTML in run(). fromHtml calls MessageDetailImageGetter for
 * each img tag, which downloads with a blocking call. The finished text then goes to the UI thread
 * through MessageDetailSetTextRunnable.
 */
package com.caldetec.mobile.ui.activity;

import android.text.Html;
import android.text.Spanned;

import com.caldetec.mobile.net.ApiClient;

class MessageDetailHtmlLoader implements Runnable {

    final MyMessageDesActivity activity;

    MessageDetailHtmlLoader(MyMessageDesActivity aActivity) {
        this.activity = aActivity;
    }

    @Override
    public void run() {
        Html.ImageGetter imgGetter = new MessageDetailImageGetter(this);

        //Html.ImageGetter只需要我们自己去实现图片的获取过程
        Spanned spanned = Html.fromHtml(activity.messageContent, imgGetter, null);

        ApiClient.log("zed", "spand---" + spanned);

        //在UI线程中进行控件的更新
        activity.runOnUiThread(new MessageDetailSetTextRunnable(this, spanned));
    }


}

/*
 * Supplies Html.fromHtml with drawables for img tags by downloading each source URL synchronously
 * with OkHttp, so it runs on RichTextLoader's worker thread rather than the UI thread. It reaches
 * the adapter's context through its task only to convert the 20dp size to pixels.
 */
package com.caldetec.mobile.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.DeviceUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.io.InputStream;

class HtmlImageGetter implements Html.ImageGetter {
    final RichTextLoader task;

    HtmlImageGetter(RichTextLoader task) {
        this.task = task;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable d = null;
        InputStream is = null;
        try {
            ApiClient.log("ysl", "source---?>>>" + source);
            OkHttpClient client = new OkHttpClient();
            Request req = new Request.Builder().url(source).build();
            try {
                is = client.newCall(req).execute().body().byteStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Html.fromHtml draws the drawable with the bounds set here, so they must be set
            // before it is returned.
            d = Drawable.createFromStream(is, "src");
            // very small images are shown at a fixed 20dp size
            if (d.getIntrinsicWidth() < 15) {
                d.setBounds(0, 0, DeviceUtils.dp2px(task.adapter.context, 20.0F), DeviceUtils.dp2px(task.adapter.context, 20.0F));
            } else {
                // Images at least 15 intrinsic pixels wide keep their own size. For example, a
                // 12px-wide icon instead gets dp2px(context, 20) on both sides.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            }
            is.close();
        } catch (Exception e) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
        return d;
    }

}

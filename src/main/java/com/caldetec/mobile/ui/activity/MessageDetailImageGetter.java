/*
 * Supplies images to Html.fromHtml by downloading each img src with a blocking OkHttp call and
 * decoding it into a Drawable sized for the text. It reaches the activity through the loader only
 * for dp conversion.
 */
package com.caldetec.mobile.ui.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.DeviceUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;

class MessageDetailImageGetter implements Html.ImageGetter {

    final MessageDetailHtmlLoader loader;

    MessageDetailImageGetter(MessageDetailHtmlLoader aLoader){
        loader = aLoader;
    }

    @Override
    public Drawable getDrawable(String source) {

        Drawable drawable = null;

        try {

            //getDrawable()中的参数String source会自动传入在html文本中的img标签中的src属性里面的资源路径
            ApiClient.log("zed", "source---?>>>" + source);
            //使用Okhttp根据source加载图片
            OkHttpClient okHttpClient = new OkHttpClient();
            // A new OkHttpClient is created for each image before this request is built.
            Request request = new Request.Builder()
                    .url(source)
                    .build();
            /**
             * 一定记得要在子线程中进行网络请求，否则会出现异常
             */
            InputStream is = null;
            try {
                Response response = okHttpClient.newCall(request).execute();
                is = response.body().byteStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //是输入流 转换成Drawable类型
            drawable = Drawable.createFromStream(is, "src");
            is.close();

            //调整drawable的边界
            if (drawable.getIntrinsicWidth() < 15) {
                // Images narrower than 15 px, including those without an intrinsic width (-1), get
                // a 20 dp square. For example, a 10 px icon is drawn at 20 dp by 20 dp.
                drawable.setBounds(0, 0, DeviceUtils.dp2px(loader.activity, 20.0F), DeviceUtils.dp2px(loader.activity, 20.0F));
            } else {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }

        } catch (Exception e) {
            // Any exception in the block, whether from the URL, the download, decoding or bounds,
            // makes this image's result null.
            drawable = null;
        }
        return drawable;
    }
}

/*
 * Bottom-sheet dialog offering three share targets, WEIXIN, WEIXIN_CIRCLE and SINA, plus a cancel
 * button. The constructor sets up the window and shows the dialog itself, which triggers onCreate
 * to inflate the layout and wire every button to onClick. Each share click builds a share SDK
 * ShareAction from the fixed url, title, text and image fields. The outcome is reported through
 * the shared ShareListener, which reads this dialog's context to show toasts.
 */
package com.caldetec.mobile.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private TextView weixinView;
    private TextView weixinCircleView;
    private TextView sinaView;
    private String url = "http://www.sharehost.example";
    private String title = "测试星河资本分享";
    private String text = "星河资本控股（STARRIVER CAPITAL HOLDINGS）1996年成立于英国，作为英国资深金融机构，为重点布局亚太地区一站式融合交易平台战略目标，于2010年率先在新西兰设立亚太总部，并随即在新加坡、日本、韩国、泰国、俄罗斯等国家建立分支机构。六年的时间，已为近百万名亚太各国投资者开启全球化投资时代！";
    /**
     * Field initializers run after the Dialog constructor returns, so getContext is already
     * available here.
     */
    UMImage image = new UMImage(getContext(), "http://upload.sharehost.example/image/20161018/68fcac603af.jpg");
    /**
     * Must be an Activity, since onClick casts it for ShareAction and would throw
     * ClassCastException otherwise.
     */
    Context context;

    public ShareDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        Window win = getWindow();
        // Zero decor padding, bottom gravity and MATCH_PARENT width make the dialog span the
        // screen edge to edge at the bottom. setAttributes then applies the changed width and
        // height.
        win.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setWindowAnimations(R.style.shareAnimBottom);
        win.setAttributes(lp);
        // Callers need not call show, because constructing the dialog displays it.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        weixinView = (TextView) findViewById(R.id.tv_share_weixin);
        weixinCircleView = (TextView) findViewById(R.id.tv_share_weixin_circle);
        sinaView = (TextView) findViewById(R.id.tv_share_sina);

        weixinView.setOnClickListener(this);
        weixinCircleView.setOnClickListener(this);
        sinaView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_weixin:
                // The image's target URL is set on every click before sharing.
                image.setTargetUrl(url);
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(listener).withMedia(image).withTitle(title)
                        .withText(text).withTargetUrl(url).share();
                break;
            case R.id.tv_share_weixin_circle:
                image.setTargetUrl(url);
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(listener).withText(title)
                        .withTitle(text).withMedia(image)
                        .withTargetUrl(url).share();
                break;
            case R.id.tv_share_sina:
                image.setTargetUrl(url);
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(listener)
                        .withText(title + "。" + text + url).withMedia(image).share();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Initialized with the other fields during construction, before any click can use it.
     */
    private UMShareListener listener = new ShareListener(this);
}

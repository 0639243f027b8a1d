/*
 * Shows a full-width picker dialog anchored to the bottom of the screen. Its camera and album
 * buttons pass clicks to the caller's listener, and its cancel button closes the dialog. The
 * constructor sets up the window and calls show() at once, and show() runs onCreate, which
 * inflates the layout and wires the buttons.
 */
package com.caldetec.mobile.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.caldetec.mobile.R;

/**
 * 底部弹出的选图框：拍照 / 从相册选择 / 取消。
 * 拍照和相册两个按钮交给调用方的 listener 处理（按 id 区分，由调用方关闭对话框），取消按钮直接关闭。
 * 创建即显示。
 */
public class PhotoSelectDialog extends Dialog implements View.OnClickListener {

    private final View.OnClickListener listener;

    public PhotoSelectDialog(Activity activity, View.OnClickListener listener) {
        super(activity, R.style.dialog);
        // This must be assigned before show() below, because show() runs onCreate, which hands
        // this listener to the buttons.
        this.listener = listener;
        Window win = getWindow();
        // Zero decor padding lets the MATCH_PARENT width reach the window edges.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setWindowAnimations(R.style.shareAnimBottom);
        // Changes to lp take effect only once they are passed back through setAttributes.
        win.setAttributes(lp);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_select);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.btn_camera).setOnClickListener(listener);
        findViewById(R.id.btn_phonto).setOnClickListener(listener);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}

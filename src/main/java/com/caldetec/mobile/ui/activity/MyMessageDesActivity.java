/*
 * Shows the detail of one message. The "title" extra goes straight into a TextView, while the
 * "content" extra is kept in messageContent and handed, through this activity, to
 * MessageDetailHtmlLoader on the executor. A loading dialog appears first, and link movement is
 * enabled on the content view.
 */
package com.caldetec.mobile.ui.activity;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;

public class MyMessageDesActivity extends BaseActivity {
    private TextView titleText;
    private TextView messageTitleText;
    TextView messageContentText;

    private String messageTitle;
    String messageContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymessage_des);
        initViews();
        initListeners();
    }

    @Override
    protected void initViews() {
        showLoadingDialog("加载中...");
        titleText = (TextView) findViewById(R.id.tv_title);

        findViewById(R.id.img_back).setOnClickListener(new MessageDetailCloseListener(this));
        messageTitleText = (TextView) findViewById(R.id.tv_message_title);
        messageContentText = (TextView) findViewById(R.id.tv_message_content);

        // Makes clickable spans in the content text respond to taps.
        messageContentText.setMovementMethod(LinkMovementMethod.getInstance());

        // Both extras are read and the loader is started only when an intent is present.
        if (getIntent() != null) {
            messageTitle = getIntent().getStringExtra("title");
            messageContent = getIntent().getStringExtra("content");
            messageTitleText.setText(messageTitle);
            // Started after messageContent is assigned, so the loader, which receives this
            // activity, can read the content and fill messageContentText.
            executor.execute(new MessageDetailHtmlLoader(this));
        }
    }


    @Override
    protected void initListeners() {
        titleText.setText("消息详情");
    }



}

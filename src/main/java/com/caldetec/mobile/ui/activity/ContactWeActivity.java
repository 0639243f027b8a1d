/*
 * Shows contact details: a service phone, an online consultation number and two address blocks,
 * each with a phone, an email and an icon. initViews looks up every view and wires the back
 * button. initListeners then opens a loading dialog and requests the contact data, with
 * ContactWeCallback receiving this activity.
 */
package com.caldetec.mobile.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;

public class ContactWeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-private, so other classes in this package, such as ContactWeCallback, can reach them
     * directly; the hint views and icons are private.
     */
    TextView phoneView;
    private TextView phoneHintView;
    TextView qqView;
    TextView qqHintView;
    TextView addressComView;
    private TextView addressComHintView;
    TextView phoneComView;
    TextView emailComView;

    TextView addressXxlView;
    private TextView addressXxlHintView;
    TextView phoneXxlView;
    TextView emailXxlView;

    private ImageView addressComIcon;
    private ImageView addressXxlIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_we);
        initViews();
        // initViews must run first, so every view field is set before the data request starts.
        initListeners();
    }

    @Override protected void initViews() {
        findViewById(R.id.img_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("联系我们");

        //服务热线
        phoneView = (TextView) findViewById(R.id.tv_phone);
        phoneHintView = (TextView) findViewById(R.id.tv_phone_hint);
        //在线咨询
        qqView = (TextView) findViewById(R.id.tv_qq);
        qqHintView = (TextView) findViewById(R.id.tv_qq_hint);
        //公司地址
        addressComView = (TextView) findViewById(R.id.tv_address_com);
        addressComHintView = (TextView) findViewById(R.id.tv_address_com_hint);
        phoneComView = (TextView) findViewById(R.id.tv_phone_com);
        emailComView = (TextView) findViewById(R.id.tv_email_com);
        addressComIcon = (ImageView) findViewById(R.id.img_address_com);

        addressXxlView = (TextView) findViewById(R.id.tv_address_xxl);
        addressXxlHintView = (TextView) findViewById(R.id.tv_address_xxl_hint);
        phoneXxlView = (TextView) findViewById(R.id.tv_phone_xxl);
        emailXxlView = (TextView) findViewById(R.id.tv_email_xxl);
        addressXxlIcon = (ImageView) findViewById(R.id.img_address_xxl);
    }

    @Override protected void initListeners() {
        // The dialog opens before the request is sent, and the callback is given this activity.
        showLoadingDialog("加载中...");
        ApiClient.fetchContactInfo(new ContactWeCallback(this));
    }

    @Override public void onClick(View v) {
        // Only the back button is registered with this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}

/*
 * Confirms a password change: it logs the user out as soon as the view is set up and offers a
 * button whose click is handled by EditPwdOkClickListener.
 */
package com.caldetec.mobile.ui.activity;

import android.os.Bundle;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;

public class EditPwdOkActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editpwd_ok);
        initViews();
    }

    @Override protected void initViews() {
        initTitleBar("密码修改");

        ApiClient.logout();

        findViewById(R.id.btn_go_login).setOnClickListener(new EditPwdOkClickListener(this));
    }

    /**
     * Empty because all setup happens in initViews.
     */
    @Override protected void initListeners() {

    }
}

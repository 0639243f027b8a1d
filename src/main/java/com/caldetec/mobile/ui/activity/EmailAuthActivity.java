/*
 * Binds an email address to the account, starting in a state set by whether the Intent carries an
 * email extra. In the bound state the address is shown read-only with a change button. The first
 * click clears and unlocks the field, and later clicks validate and submit. Submission checks for
 * an empty address, then for a malformed one, before calling bindEmail.
 */
package com.caldetec.mobile.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.util.EmailValidator;

public class EmailAuthActivity extends BaseActivity implements View.OnClickListener {

    EditText emailEdit;
    TextView boundHintView;
    Button emailButton;

    /**
     * True only while a bound address is shown locked; the first button click turns it false for
     * the rest of this screen.
     */
    boolean isBound;
    private String boundEmail;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_auth);
        initViews();
        initListeners();
    }

    @Override protected void initViews() {
        initTitleBar("邮箱绑定");

        emailEdit = (EditText) findViewById(R.id.et_email);
        boundHintView = (TextView) findViewById(R.id.tv_already_auth);
        emailButton = (Button) findViewById(R.id.btn_emial);

        emailButton.setOnClickListener(this);
    }

    @Override protected void initListeners() {
        if (getIntent().hasExtra("email")) {
            isBound = true;
            boundEmail = getIntent().getStringExtra("email");
            boundHintView.setVisibility(View.VISIBLE);
            emailButton.setText("更换邮箱");
            emailEdit.setText(boundEmail);
            // The field is locked, so a bound address cannot be edited until the change button is
            // tapped.
            emailEdit.setEnabled(false);
        }
        else {
            isBound = false;
            emailButton.setText("绑定邮箱");
        }
    }

    private void submitEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            showToast("请输入邮箱地址");
        }
        else if (!EmailValidator.isValid(email)) {
            showToast("请输入正确的邮箱地址");
        }
        else {
            showLoadingDialog("处理中...");
            // The loading dialog opens only after both checks pass; EmailAuthCallback receives
            // this activity.
            ApiClient.bindEmail(email, new EmailAuthCallback(this));
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_emial:
                String email = emailEdit.getText().toString().trim();
                // In the bound state this click only unlocks the form. The button keeps its 更换邮箱
                // label, and the next click submits whatever is typed.
                if (isBound) {
                    isBound = false;
                    boundHintView.setVisibility(View.GONE);
                    emailEdit.getText().clear();
                    emailEdit.setEnabled(true);
                }
                else {
                    submitEmail(email);
                }
                break;
        }
    }
}

/*
 * Runs the second registration step. The user enters a name and an ID number, the only check is
 * that neither is empty after trimming, and both are forwarded to RegisterThrActivity as the
 * "name" and "idCard" extras. initListeners does nothing, and the static instance field tracks the
 * latest live instance in the same way as the first registration step.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;

/**
 * 注册第二步
 */

public class RegisterTwoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate to the most recent instance and cleared when that instance is destroyed.
     */
    public static RegisterTwoActivity instance;
    private EditText nameEdit;
    private EditText idCardEdit;
    private Button selectClassButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_register_two);
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points to this instance, so a newer instance stays
        // reachable.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void initViews() {
        initTitleBar("开户");
        nameEdit = (EditText) findViewById(R.id.et_name);
        idCardEdit = (EditText) findViewById(R.id.et_idcard);
        selectClassButton = (Button) findViewById(R.id.btn_select_class);

        selectClassButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }


    @Override
    public void onClick(View v) {
        String name, idCard;
        switch (v.getId()) {
            case R.id.btn_select_class:
                name = nameEdit.getText().toString().trim();
                idCard = idCardEdit.getText().toString().trim();
                // Only emptiness is checked here; the format of the ID number is not validated.
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(idCard)) {
                    showToast("请输入身份证号码");
                    return;
                }
                Intent idCardIntent = new Intent(this, RegisterThrActivity.class);
                idCardIntent.putExtra("name", name);
                // The key "idCard" must match the key that RegisterThrActivity reads.
                idCardIntent.putExtra("idCard", idCard);
                // This screen is not finished, so back navigation from the third step returns here
                // with the fields still filled.
                startActivity(idCardIntent);
                break;
            default:
                break;
        }
    }
}

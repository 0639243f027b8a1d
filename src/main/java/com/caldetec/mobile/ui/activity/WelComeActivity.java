/*
 * Welcome screen that only inflates activity_welcome. setupViews is called after setContentView
 * and has an empty body.
 */
package com.caldetec.mobile.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.caldetec.mobile.R;

public class WelComeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setupViews();
    }

    private void setupViews() {

    }

}

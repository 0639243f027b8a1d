/*
 * Fills a plain Activity with the view held in the application's loadingView field when one is
 * set, and falls back to a static layout otherwise; onCreate also records the activity in a static
 * instance field.
 */
package com.caldetec.mobile.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.caldetec.mobile.BaseApplication;
import com.caldetec.mobile.R;

public class MaxVideoActivity extends Activity {
    public static MaxVideoActivity instance;
    private View videoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = MaxVideoActivity.this;

        videoView = BaseApplication.getInstance().loadingView;

        if (videoView != null) {
            setContentView(videoView);
        }else{
            setContentView(R.layout.activity_maxvideo);
        }
    }
}

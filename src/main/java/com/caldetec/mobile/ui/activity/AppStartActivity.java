/*
 * Shows a splash layout and, two seconds later, runs StartJumpTask, which is given this activity.
 */
package com.caldetec.mobile.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.caldetec.mobile.R;

public class AppStartActivity extends Activity {

    private Handler splashHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appstart);
        startDelayedJump();
    }

    private void startDelayedJump() {
        // The 2000 ms delay is posted to the Handler created with this activity, which lets
        // onDestroy cancel it.
        splashHandler.postDelayed(new StartJumpTask(AppStartActivity.this), 2000);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // A splash destroyed before the delay ends drops its jump; a recreated one posts its own.
        splashHandler.removeCallbacksAndMessages(null);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        // After default back handling, the whole process is ended, so a pending jump task never
        // runs.
        System.exit(0);
    }
}

/*
 * Click handler for the password-changed confirmation screen. It opens the password login screen
 * and finishes the confirmation, so back does not return to it.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;
import android.view.View;

class EditPwdOkClickListener implements View.OnClickListener {

    EditPwdOkClickListener(EditPwdOkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginByPwdActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    final EditPwdOkActivity activity;
}

/*
 * Click listener that closes MyMessageDesActivity by calling finish, whichever view it is attached
 * to.
 */
package com.caldetec.mobile.ui.activity;

import android.view.View;

class MessageDetailCloseListener implements View.OnClickListener {

    final MyMessageDesActivity activity;


    MessageDetailCloseListener(MyMessageDesActivity aActivity) {
        this.activity = aActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

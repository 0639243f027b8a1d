/*
 * Touch handler for the chat screen that calls toggleKeyboard(false), hides the face panel and
 * puts back the face button icon.
 */
package com.caldetec.mobile.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.caldetec.mobile.R;

class FaceTouchListener implements View.OnTouchListener {

    FaceTouchListener(TalkRecordAcitvity acitvity) {
        this.activity = acitvity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.toggleKeyboard(false);
        activity.faceLayout.hideFacePanel();
        activity.faceLayout.setBtnBg(R.mipmap.face_ico);
        // Returning false leaves the event unconsumed, so the touched view still gets its normal
        // handling.
        return false;
    }

    final TalkRecordAcitvity activity;
}

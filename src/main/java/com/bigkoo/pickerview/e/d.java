// Stand-in for Android-PickerView's outside-touch cancel listener (BasePickerView.onCancelableTouchListener).
package com.bigkoo.pickerview.e;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击外部区域关闭
 */
class d implements View.OnTouchListener {
    final a_2 a;

    d(a_2 picker) {
        this.a = picker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            a.f();
        }
        return false;
    }
}

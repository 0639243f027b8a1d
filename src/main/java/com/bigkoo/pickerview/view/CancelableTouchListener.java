// Stand-in for Android-PickerView's outside-touch cancel listener (BasePickerView.onCancelableTouchListener).
package com.bigkoo.pickerview.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击外部区域关闭
 */
class CancelableTouchListener implements View.OnTouchListener {
    /**
     * The picker to close.
     */
    final BasePickerView picker;

    CancelableTouchListener(BasePickerView picker) {
        this.picker = picker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the first touch-down closes the picker. Move and up events of the same gesture pass
        // through untouched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            picker.dismiss();
        }
        // Returning false means the touch is not consumed by this listener.
        return false;
    }
}

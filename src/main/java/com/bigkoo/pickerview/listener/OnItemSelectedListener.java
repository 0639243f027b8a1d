// Stand-in for Android-PickerView's OnItemSelectedListener (com.bigkoo.pickerview.listener).
package com.bigkoo.pickerview.listener;

/**
 * WheelView calls it from setCurrentItem when the index changes, and on touch release when the row
 * differs from the one at touch-down.
 */
public interface OnItemSelectedListener {
    /**
     * @param index 滚动停止后选中的位置
     */
    void onItemSelected(int index);
}

// Stand-in for Android-PickerView's OnItemSelectedListener (com.bigkoo.pickerview.listener).
package com.bigkoo.pickerview.b;

public interface b_2 {
    /**
     * @param index 滚动停止后选中的位置
     */
    void a(int index);
}

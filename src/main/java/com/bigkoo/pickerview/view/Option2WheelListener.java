// Stand-in for Android-PickerView's second-level linkage listener (WheelOptions): options2 drives options3.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * 联动监听器: 选项2变化后更新选项3
 */
class Option2WheelListener<T> implements OnItemSelectedListener {
    /**
     * Shares the WheelOptions state with Option1WheelListener.
     */
    final WheelOptions<T> options;

    Option2WheelListener(WheelOptions<T> options) {
        this.options = options;
    }

    @Override
    public void onItemSelected(int index) {
        // The third-level list is chosen by both the first wheel's current index and the new
        // second-level index. mOptions3Items.get(i) needs as many lists as mOptions2Items.get(i)
        // has items.
        ArrayList<T> list = options.mOptions3Items.get(options.wv_option1.getCurrentItem()).get(index);
        options.wv_option3.setAdapter(new ArrayWheelAdapter<T>(list));
        // Clamped the same way as the second level, with 0 for an empty list.
        int current = Math.max(0, Math.min(options.wv_option3.getCurrentItem(), list.size() - 1));
        options.wv_option3.setCurrentItem(current);
    }
}

// Stand-in for Android-PickerView's first-level linkage listener (WheelOptions): options1 drives options2.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * 联动监听器: 选项1变化后更新选项2
 */
class Option1WheelListener<T> implements OnItemSelectedListener {
    /**
     * Reads the option lists and wheels directly through package-private fields.
     */
    final WheelOptions<T> options;

    Option1WheelListener(WheelOptions<T> options) {
        this.options = options;
    }

    @Override
    public void onItemSelected(int index) {
        // The new first-level index selects the list for the second wheel. mOptions2Items needs an
        // entry for every first-level position.
        ArrayList<T> list = options.mOptions2Items.get(index);
        // A fresh adapter each time. setAdapter already clamps the second wheel's index into the
        // new list.
        options.wv_option2.setAdapter(new ArrayWheelAdapter<T>(list));
        // 选项2的位置不能超过新列表的长度
        int current = Math.max(0, Math.min(options.wv_option2.getCurrentItem(), list.size() - 1));
        options.wv_option2.setCurrentItem(current);
        // 有第三级时继续联动
        if (options.mOptions3Items != null) {
            // This call is needed because setAdapter has already clamped the index. setCurrentItem
            // therefore sees no change and fires no callback, so the third level would otherwise
            // keep the old list.
            options.wheelListener_option2.onItemSelected(current);
        }
    }
}

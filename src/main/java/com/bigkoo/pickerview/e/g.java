// Stand-in for Android-PickerView's second-level linkage listener (WheelOptions): options2 drives options3.
package com.bigkoo.pickerview.e;

import com.bigkoo.pickerview.a.a_2;
import com.bigkoo.pickerview.b.b_2;

import java.util.ArrayList;

/**
 * 联动监听器: 选项2变化后更新选项3
 */
class g<T> implements b_2 {
    final e<T> a;

    g(e<T> options) {
        this.a = options;
    }

    @Override
    public void a(int index) {
        ArrayList<T> list = a.g.get(a.b.getCurrentItem()).get(index);
        a.d.setAdapter(new a_2<T>(list));
        int current = Math.max(0, Math.min(a.d.getCurrentItem(), list.size() - 1));
        a.d.setCurrentItem(current);
    }
}

// Stand-in for Android-PickerView's first-level linkage listener (WheelOptions): options1 drives options2.
package com.bigkoo.pickerview.e;

import com.bigkoo.pickerview.a.a_2;
import com.bigkoo.pickerview.b.b_2;

import java.util.ArrayList;

/**
 * 联动监听器: 选项1变化后更新选项2
 */
class f<T> implements b_2 {
    final e<T> a;

    f(e<T> options) {
        this.a = options;
    }

    @Override
    public void a(int index) {
        ArrayList<T> list = a.f.get(index);
        a.c.setAdapter(new a_2<T>(list));
        // 选项2的位置不能超过新列表的长度
        int current = Math.max(0, Math.min(a.c.getCurrentItem(), list.size() - 1));
        a.c.setCurrentItem(current);
        // 有第三级时继续联动
        if (a.g != null) {
            a.j.a(current);
        }
    }
}

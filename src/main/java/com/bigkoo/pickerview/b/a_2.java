// Stand-in for Android-PickerView's OnDismissListener (com.bigkoo.pickerview.listener).
package com.bigkoo.pickerview.b;

public interface a_2 {
    void a(Object o);
}

// Stand-in for Android-PickerView's OnDismissListener (com.bigkoo.pickerview.listener).
package com.bigkoo.pickerview.listener;

/**
 * dismissImmediately() passes the picker itself as the argument, after the overlay has been
 * removed.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}

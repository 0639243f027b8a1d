/*
 * Shows toasts and keeps only the latest one in a static field. cancelToast can therefore hide
 * only the most recently shown toast. showToast uses LENGTH_SHORT.
 */
package com.caldetec.mobile.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Toast toast;

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    public static void showToast(Context context, CharSequence text) {
        showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        toast = Toast.makeText(context, text, duration);
        toast.show();
    }

}

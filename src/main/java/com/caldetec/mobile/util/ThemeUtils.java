/*
 * Moves an activity's layout below a translucent status bar by watching the content container and
 * padding the first child added to it.
 */
package com.caldetec.mobile.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 透明状态栏下，让页面内容从状态栏下方开始，而不是被状态栏盖住。
 */
public class ThemeUtils {

    /**
     * 在 setContentView 之前调用：页面根布局加入 content 时，顶部留出状态栏的高度
     * （与 SystemBarTintManager 着色的高度相同）。
     */
    public static void applyTheme(final Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // This replaces any hierarchy listener already set on the content view.
        content.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only a child at index 0 is padded; views added later as siblings are left alone.
                if (((ViewGroup) parent).getChildAt(0) == child) {
                    int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    // The platform status_bar_height dimen is looked up by name. If it is absent,
                    // id is 0 and the added height is 0. The height is added to the child's
                    // existing top padding.
                    int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
                    child.setPadding(child.getPaddingLeft(), child.getPaddingTop() + height,
                            child.getPaddingRight(), child.getPaddingBottom());
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }
}

package com.caldetec.mobile.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 透明状态栏下，让页面内容从状态栏下方开始，而不是被状态栏盖住。
 */
public class ThemeUtils {

    /**
     * 通常在 setContentView 之前调用：页面根布局加入 content 时给它设置 fitsSystemWindows。
     */
    public static void applyTheme(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
        }
        content.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (((ViewGroup) parent).getChildAt(0) == child) {
                    child.setFitsSystemWindows(true);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }
}

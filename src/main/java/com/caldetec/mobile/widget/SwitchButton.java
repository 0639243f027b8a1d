/*
 * A plain Switch subclass that can be inflated from XML; it adds nothing beyond the platform
 * Switch's two-argument constructor.
 */
package com.caldetec.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮（设置页使用：setChecked / setOnCheckedChangeListener）。
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Supplies the row text for TimeView from a list and styles each row by index. The single row
 * equal to currentIndex is drawn at 18sp in #333333, and every other row at 15sp in #999999.
 */
package com.caldetec.mobile.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import java.util.List;

/**
 * TimeView 的文字数据：每项一个字符串，当前选中项（setCurrentIndex）用大号深色字显示。
 */
public class WheelTextAdapter {

    private final Context context;
    private final List<String> items;
    /**
     * -1 matches no row, so every row uses the small style until setCurrentIndex is called.
     */
    private int currentIndex = -1;

    public WheelTextAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public String getItemText(int index) {
        return items.get(index);
    }

    /**
     * 设置高亮显示的项
     */
    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    float getTextSize(int index) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, index == currentIndex ? 18 : 15,
                context.getResources().getDisplayMetrics());
    }

    int getTextColor(int index) {
        return index == currentIndex ? Color.parseColor("#333333") : Color.parseColor("#999999");
    }
}

// Stand-in for Android-PickerView's ArrayWheelAdapter (com.bigkoo.pickerview.adapter): a list of items for lib.WheelView.
package com.bigkoo.pickerview.adapter;

import java.util.ArrayList;

/**
 * Wraps a list for WheelView, which asks it only for the count and for each item's text.
 */
public class ArrayWheelAdapter<T> {
    private final ArrayList<T> items;
    // 最大长度提示 (12/8/4 from WheelOptions); the wheel shrinks long text to its width, so it is only kept.
    private final int length;

    public ArrayWheelAdapter(ArrayList<T> items) {
        // Without a length, the hint defaults to 4.
        this(items, 4);
    }

    public ArrayWheelAdapter(ArrayList<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    /**
     * 数据个数
     */
    public int getItemsCount() {
        // A null list counts as empty. WheelView then draws only its divider lines and ignores
        // touches.
        return items == null ? 0 : items.size();
    }

    /**
     * 显示的文字 (toString of the item)
     */
    public String getItem(int index) {
        // A null element shows as the text "null". The index must be within the list, which
        // WheelView keeps to by normalizing before drawing.
        return String.valueOf(items.get(index));
    }
}

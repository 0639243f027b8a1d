/*
 * Data holder for one bank entry in a picker: the bank name in code, a second name field and a
 * drawable resource id in index.
 */
package com.caldetec.mobile.entity;

/**
 * 银行选择器的一项：code 为银行名称（也是显示的文字），index 为银行图标的资源 id。
 */
public class PickerItem {
    private String code;
    private String name;
    private int index;

    public PickerItem() {
    }

    /**
     * Fills all three fields; the picker shows code only, so name is carried along but never shown
     * by toString.
     */
    public PickerItem(String code, String name, int index) {
        this.code = code;
        this.name = name;
        this.index = index;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        // Returns the drawable resource id for the bank icon, or 0 when none was set.
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 滚轮选择器用 String.valueOf(item) 显示条目，所以返回银行名称。
     */
    @Override
    public String toString() {
        return code;
    }
}

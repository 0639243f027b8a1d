/*
 * Mutable pair of a numeric id and a display name, used as one entry of a province picker.
 */
package com.caldetec.mobile.entity;

/**
 * 带序号的名称（省份选择器的一项）。
 */
public class IdNameItem {
    private int id;
    private String name;

    public IdNameItem() {
    }

    /**
     * Sets both fields at once; the no-argument form leaves id at 0 and name null, so toString
     * then returns null.
     */
    public IdNameItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 滚轮选择器用 String.valueOf(item) 显示条目，所以返回名称。
     */
    @Override
    public String toString() {
        return name;
    }
}

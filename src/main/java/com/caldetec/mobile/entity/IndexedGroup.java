/*
 * Data holder for one watch-list entry: its display name, its code, and where it sits in the
 * product tree as a group number and a position inside that group.
 */
package com.caldetec.mobile.entity;

/**
 * 一条自选品种：在品种树中的分组位置 group 和组内位置 index。
 */
public class IndexedGroup {
    private String name;
    private String code;
    /**
     * Both group and index are plain ints that default to 0 when no setter is called.
     */
    private int group;
    private int index;

    public IndexedGroup() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        // Prints all four fields, which helps when comparing stored entries with tree positions in
        // logs.
        return "IndexedGroup{name=" + name + ", code=" + code + ", group=" + group + ", index=" + index + "}";
    }

}

/*
 * General-purpose data holder of six strings (code, name, type, parent code, level, state), reused
 * by other screens such as the open-position list to carry unrelated values.
 */
package com.caldetec.mobile.entity;

/**
 * 通用条目（持仓订单也借用它：品种、开仓价、手数、现价、盈亏、方向）。
 */
public class RegionInfo {
    private String code;
    private String name;
    private String type;
    /**
     * Everything, including numbers like prices and lot counts when reused, is stored as text, so
     * callers parse before doing any arithmetic.
     */
    private String parentCode;
    private String level;
    private String state;

    public RegionInfo() {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}

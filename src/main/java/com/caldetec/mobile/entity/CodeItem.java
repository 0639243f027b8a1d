/*
 * Holds four strings for one popular-instrument quote, with a no-argument constructor and plain
 * getters and setters. Price and percent stay as the text given, with no parsing or checks.
 */
package com.caldetec.mobile.entity;

/**
 * 热门品种行情：id 为品种代码，code 存买价（BID），value 存涨跌幅（PERCENT）。
 */
public class CodeItem {
    private String id;
    private String name;
    private String code;
    /**
     * The percentage is kept as text. Any sign or "%" is whatever the source gave.
     */
    private String value;

    public CodeItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

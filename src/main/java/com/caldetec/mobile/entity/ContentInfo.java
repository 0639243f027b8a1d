/*
 * Holds four strings for one watched-instrument quote, with a no-argument constructor and plain
 * getters and setters. SelfProductAdapter shows the name, the code as the price, and the remark as
 * the change, with no parsing here.
 */
package com.caldetec.mobile.entity;

/**
 * 自选行情：id 为品种代码，code 存买价（BID），remark 存涨跌幅（PERCENT）。
 */
public class ContentInfo {
    private String id;
    private String name;
    private String code;
    /**
     * SelfProductAdapter calls contains and startsWith on this, so a row needs a non-null remark.
     * A leading "-" picks the green style.
     */
    private String remark;

    public ContentInfo() {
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

/*
 * General-purpose data holder of five strings (code, name, image, remark, value), reused by other
 * screens such as the upgrade-application list to carry unrelated fields.
 */
package com.caldetec.mobile.entity;

/**
 * 通用条目（升级申请记录也借用它：编号、当前级别、申请级别、时间、状态）。
 */
public class ProductInfo {
    /**
     * Which field holds which value depends on the screen that fills it, so read these fields
     * through that screen's own mapping.
     */
    private String code;
    private String name;
    private String image;
    private String remark;
    private String value;

    public ProductInfo() {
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

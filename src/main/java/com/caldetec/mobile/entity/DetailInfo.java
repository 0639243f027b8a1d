/*
 * Plain data holder for one entry of a news or strategy list: it is filled through its setters and
 * read back through its getters, with no logic of its own.
 */
package com.caldetec.mobile.entity;

/**
 * 资讯/策略列表条目：code 为文章 id，image 为缩略图，status 为摘要，description 为分类名。
 */
public class DetailInfo {
    private String code;
    private String title;
    private String image;
    private String status;
    private String description;

    /**
     * The no-argument constructor leaves all five strings null, so anything that displays them
     * must cope with null until each setter has run.
     */
    public DetailInfo() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

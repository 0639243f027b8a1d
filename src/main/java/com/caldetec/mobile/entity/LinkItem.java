/*
 * Data holder for one link or message entry with a title, target address, image and summary, plus
 * a read flag kept in type.
 */
package com.caldetec.mobile.entity;

/**
 * 链接/消息条目：type 1 表示未读（默认），0 表示已读。
 */
public class LinkItem {
    private String title;
    private String url;
    private String image;
    private String summary;
    /**
     * Starts at 1, so every newly built item counts as unread until setType(0) is called on it.
     */
    private int type = 1;

    public LinkItem() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

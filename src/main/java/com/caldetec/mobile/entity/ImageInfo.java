/*
 * Data holder for one advertising image, with an id, a thumbnail address, a full image address and
 * a link, plus a toString for logging.
 */
package com.caldetec.mobile.entity;

/**
 * 广告图：imageUrl 为图片地址，title 存点击后打开的链接。
 */
public class ImageInfo {
    private String id;
    private String thumbUrl;
    private String imageUrl;
    private String title;

    public ImageInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The text leaves out thumbUrl, so a log line shows only the id, the full image address
        // and the link kept in title.
        return "ImageInfo{id=" + id + ", imageUrl=" + imageUrl + ", title=" + title + "}";
    }

}

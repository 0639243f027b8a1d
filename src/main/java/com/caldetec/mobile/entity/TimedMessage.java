/*
 * Data holder for one news-flash entry: its time text, its content and a flag string in extra.
 */
package com.caldetec.mobile.entity;

/**
 * 快讯条目：extra 为 "1" 时表示重要。
 */
public class TimedMessage {
    private String time;
    private String content;
    /**
     * Compared as text: only the exact string "1" marks an entry as important, so null or any
     * other value counts as ordinary.
     */
    private String extra;

    public TimedMessage() {
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}

/*
 * A mutable holder for one chat message: the ids id, suid and touid, the text, the sender's name
 * and head image URL, a dateline string, and a flag saying whether the message is the user's own.
 * It does no validation or parsing. The no-argument constructor and setters let callers fill it
 * field by field before it is serialized.
 */
package com.caldetec.mobile.entity;

import java.io.Serializable;

/**
 * 一条聊天消息；放在 Intent 里传递，所以可序列化。
 */
public class ChatMessage implements Serializable {
    /**
     * The fixed value lets serialized copies be read back while the class's fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private long suid;
    private long touid;
    private String msg;
    private String name;
    private String headUrl;
    /**
     * The date is kept as text and never parsed here.
     */
    private String dateline;
    private boolean selfMsg;

    public ChatMessage() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSuid() {
        return suid;
    }

    public void setSuid(long suid) {
        this.suid = suid;
    }

    public long getTouid() {
        return touid;
    }

    public void setTouid(long touid) {
        this.touid = touid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public boolean isSelfMsg() {
        return selfMsg;
    }

    /**
     * The setter is setIsSelfMsg while the getter is isSelfMsg, so the two names do not form a
     * matching pair.
     */
    public void setIsSelfMsg(boolean selfMsg) {
        this.selfMsg = selfMsg;
    }

}

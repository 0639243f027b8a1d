/*
 * Data holder for one user in the VIP service list: uid, name, avatar address, last message text,
 * unread count and online flag.
 */
package com.caldetec.mobile.entity;

/**
 * VIP 客服列表中的一个用户（老师或学生）。
 */
public class Teacher {
    private long uid;
    private String name;
    private String headUrl;
    private String lastMsg;
    /**
     * Defaults to 0 when the list data does not set it.
     */
    private int unReadMsgCount;
    private boolean online;

    public Teacher() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public int getUnReadMsgCount() {
        return unReadMsgCount;
    }

    public void setUnReadMsgCount(int unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * The setter for online is named setIsOnline, while the matching getter is isOnline, so
     * callers must use this exact name.
     */
    public void setIsOnline(boolean online) {
        this.online = online;
    }

}

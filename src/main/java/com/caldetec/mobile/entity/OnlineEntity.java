/*
 * Data holder for one user's online status, their last chat message and their unread count, as
 * returned by an online-status query; it implements Serializable so it can travel inside an
 * Intent.
 */
package com.caldetec.mobile.entity;

import java.io.Serializable;

/**
 * 在线状态查询结果中的一项：是否在线、最后一条消息和未读数；放在 Intent 里传递，所以可序列化。
 */
public class OnlineEntity implements Serializable {
    /**
     * A fixed version id keeps serialized instances compatible across builds as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private long uid;
    private boolean online;
    private ChatMessage last;
    /**
     * Defaults to 0 when the query result does not set it.
     */
    private int newMsgCount;

    public OnlineEntity() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public ChatMessage getLast() {
        return last;
    }

    public void setLast(ChatMessage last) {
        this.last = last;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }
}

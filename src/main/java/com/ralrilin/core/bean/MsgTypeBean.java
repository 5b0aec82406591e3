package com.ralrilin.core.bean;

/**
 * A row of the message categories screen. Only some categories have an unread count; the others
 * are given null and count 0.
 */
public class MsgTypeBean {
    private int index;
    private String text;
    private int icon;
    private Integer unreadCount;

    public MsgTypeBean(int index, String text, Integer icon, Integer unreadCount) {
        this.index = index;
        this.text = text;
        this.icon = icon;
        this.unreadCount = unreadCount;
    }

    public String getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }

    public int getUnreadCount() {
        return unreadCount == null ? 0 : unreadCount;
    }
}

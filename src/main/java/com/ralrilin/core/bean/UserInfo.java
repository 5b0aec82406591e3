/*
 * Describes a community user as read from replies, and serves for the logged-in user, post and
 * comment authors, mentioned users and list rows alike. Counters, flags and unread counts are
 * plain ints, so any that are never set read 0. getTotalMsg sums the three unread counts each time
 * it is called.
 */
package com.ralrilin.core.bean;

import java.io.Serializable;

/**
 * A community user. The logged-in one is kept by MLContext, so it must stay Serializable.
 */
public class UserInfo implements Serializable {
    /**
     * id, nick and avatar are public as well as having accessors. CommentInfo and FeedInfo read
     * user.id directly when they join mentioned ids into a comma list.
     */
    public int id;
    public String nick;
    public String avatar;
    /**
     * The user's id in the host app (the third-party login's tuid).
     */
    private String tuid;
    private int gender;
    private String signature;
    /**
     * roleType, vipType and is_god are ints kept as sent; nothing in this class gives their values
     * a meaning.
     */
    private int roleType;
    private boolean bindName;
    /**
     * balance and amount are separate ints; no relation between them is kept here.
     */
    private int balance;
    private int amount;
    private int vipType;
    private int is_god;
    private String godDesc;
    /**
     * Relation of the logged-in user to this one, as the follow button shows it.
     */
    private int relation;
    /**
     * isblock and isblockdevice are kept as ints, not booleans, with no meaning given to their
     * values in this class.
     */
    private int isblock;
    private int isblockdevice;
    private int focusCount;
    private int fansCount;
    /**
     * Unread counts: mentions, replies and system messages.
     */
    private int referMe;
    /**
     * comment and message complete the unread counts begun by referMe; all three feed getTotalMsg.
     */
    private int comment;
    private int message;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTuid() {
        return tuid;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public boolean isBindName() {
        return bindName;
    }

    public void setBindName(boolean bindName) {
        this.bindName = bindName;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getIs_god() {
        return is_god;
    }

    public void setIs_god(int is_god) {
        this.is_god = is_god;
    }

    public String getGodDesc() {
        return godDesc;
    }

    public void setGodDesc(String godDesc) {
        this.godDesc = godDesc;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getIsblock() {
        return isblock;
    }

    public void setIsblock(int isblock) {
        this.isblock = isblock;
    }

    public int getIsblockdevice() {
        return isblockdevice;
    }

    public void setIsblockdevice(int isblockdevice) {
        this.isblockdevice = isblockdevice;
    }

    public int getFocusCount() {
        return focusCount;
    }

    public void setFocusCount(int focusCount) {
        this.focusCount = focusCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getReferMe() {
        return referMe;
    }

    /**
     * A new count shows up in getTotalMsg at once, since the total is never cached.
     */
    public void setReferMe(int referMe) {
        this.referMe = referMe;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    /**
     * All unread messages: mentions, replies and system messages together.
     */
    public int getTotalMsg() {
        // Worked through: referMe 2, comment 3 and message 0 give 5. The sum uses plain int
        // arithmetic.
        return referMe + comment + message;
    }
}

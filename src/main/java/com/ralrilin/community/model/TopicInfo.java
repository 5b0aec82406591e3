/*
 * Mutable bean for one topic: id, name, description, logo, background image and three counters,
 * each read and written through its own getter and setter.
 */
package com.ralrilin.community.model;

import java.io.Serializable;

/**
 * A community topic as sent by feed/topics. Serializable so it can go into a Bundle and the cache.
 */
public class TopicInfo implements Serializable {
    private int id;
    private String name;
    private String desc;
    private String logo;
    private String bgImageUrl;
    /**
     * The three counts are plain ints with no range checks; a count that was never set reads 0.
     */
    private int feedCount;
    private int memberCount;
    private int interactionCount;

    /**
     * Leaves every field at its default, 0 or null, so a topic filled in field by field starts
     * empty.
     */
    public TopicInfo() {
    }

    /**
     * Sets only id and name; description, both images and all three counts stay at their defaults
     * until set.
     */
    public TopicInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public int getFeedCount() {
        return feedCount;
    }

    public void setFeedCount(int feedCount) {
        this.feedCount = feedCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getInteractionCount() {
        return interactionCount;
    }

    public void setInteractionCount(int interactionCount) {
        this.interactionCount = interactionCount;
    }
}

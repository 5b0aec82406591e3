/*
 * Serializable data holder for a tool entry that carries a title, a background image URL and a
 * link URL, each exposed through a plain getter and setter with no validation.
 */
package com.ralrilin.community.model;

import java.io.Serializable;

public class ToolsInfo implements Serializable {
    private String title;
    private String bgImgUrl;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}

/*
 * Mutable bean for one banner holding three strings; each getter returns what its setter stored,
 * and every field stays null until it is set.
 */
package com.norveto.education.model;

/**
 * One home banner from getbanner: image, link opened on tap, and its name.
 */
public class BannerInfo {
    private String banner_url;
    private String banner_link;
    private String banner_name;

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public String getBanner_link() {
        return banner_link;
    }

    public void setBanner_link(String banner_link) {
        this.banner_link = banner_link;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public void setBanner_name(String banner_name) {
        this.banner_name = banner_name;
    }
}

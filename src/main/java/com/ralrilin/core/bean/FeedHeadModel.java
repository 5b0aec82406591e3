/*
 * Serializable holder for the header block of a feed page: pinned top feeds, banner events, a list
 * of hot users and a live block. All four fields are plain references stored and returned as they
 * are, so a getter returns null for anything never set. The nested static LiveModelBean carries
 * only a description string and is itself Serializable, so it can travel inside the outer object.
 */
package com.ralrilin.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述:  首页
 */
public class FeedHeadModel implements Serializable {
    private List<FeedInfo> topFeeds;
    private List<BannerBean> events;
    private List<UserInfo> hotUsers;
    private LiveModelBean liveModel;

    public LiveModelBean getLiveModel() {
        return liveModel;
    }

    public void setLiveModel(LiveModelBean liveModel) {
        this.liveModel = liveModel;
    }

    public List<FeedInfo> getTopFeeds() {
        return topFeeds;
    }

    public void setTopFeeds(List<FeedInfo> topFeeds) {
        this.topFeeds = topFeeds;
    }

    public List<BannerBean> getEvents() {
        return events;
    }

    public void setEvents(List<BannerBean> events) {
        this.events = events;
    }

    public List<UserInfo> getHotUsers() {
        return hotUsers;
    }

    public void setHotUsers(List<UserInfo> hotUsers) {
        this.hotUsers = hotUsers;
    }

    public static class LiveModelBean implements Serializable {

        private String liveDesc;

        public String getLiveDesc() {
            return liveDesc;
        }

        public void setLiveDesc(String liveDesc) {
            this.liveDesc = liveDesc;
        }
    }
}

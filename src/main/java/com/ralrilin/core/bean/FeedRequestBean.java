/*
 * BaseBean subclass wrapping one FeedInfo under the field name feed.
 */
package com.ralrilin.core.bean;

public class FeedRequestBean extends BaseBean{
    private FeedInfo feed;

    public FeedInfo getFeed() {
        return feed;
    }

    public void setFeed(FeedInfo feed) {
        this.feed = feed;
    }
}

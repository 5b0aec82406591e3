package com.ralrilin.core.bean;

/**
 * A page of feeds: data {pageNumber, firstPage, lastPage, totalRow, list}. feedHeaderModel
 * carries the list head (top feeds, banners, hot users).
 */
public class FeedModel extends BaseBean {
    private DataBean data;

    private FeedHeadModel feedHeaderModel;

    public FeedHeadModel getFeedHeaderModel() {
        return feedHeaderModel;
    }

    public void setFeedHeaderModel(FeedHeadModel feedHeaderModel) {
        this.feedHeaderModel = feedHeaderModel;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends PageBean<FeedInfo> {
    }
}

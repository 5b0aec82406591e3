package com.ralrilin.core.bean;

/**
 * A page of posts that mention me: data {pageNumber, firstPage, lastPage, totalRow, list}.
 */
public class AtMeMsgModel extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends PageBean<DataBean.ListBean> {
        public static class ListBean {
            private FeedInfo feed;

            public FeedInfo getFeed() {
                return feed;
            }

            public void setFeed(FeedInfo feed) {
                this.feed = feed;
            }
        }
    }
}

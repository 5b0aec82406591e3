/*
 * Reply of user/getReplyMeMsgList: the status envelope around a page of reply notices. Each notice
 * names the post it belongs to, who replied, the text and when.
 */
package com.ralrilin.core.bean;

/**
 * A page of replies to me: data {pageNumber, firstPage, lastPage, totalRow, list}.
 */
public class ReplyMeMsgModel extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean fixes the page item type to ListBean, so getData().getList() yields the notices
     * directly.
     */
    public static class DataBean extends PageBean<DataBean.ListBean> {
        public static class ListBean {
            /**
             * The post the notice refers to, by id, kept as an int like FeedInfo.id.
             */
            private int feedId;
            private String nick;
            private String content;
            /**
             * createAt stays the server's string; nothing here parses it into a date.
             */
            private String createAt;

            public int getFeedId() {
                return feedId;
            }

            public void setFeedId(int feedId) {
                this.feedId = feedId;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateAt() {
                return createAt;
            }

            public void setCreateAt(String createAt) {
                this.createAt = createAt;
            }
        }
    }
}

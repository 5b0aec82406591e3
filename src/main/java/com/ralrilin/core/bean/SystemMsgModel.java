/*
 * Reply of user/getSystemMsgList: the status envelope around a page of system messages.
 */
package com.ralrilin.core.bean;

/**
 * A page of system messages: data {pageNumber, firstPage, lastPage, totalRow, list}.
 */
public class SystemMsgModel extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean fixes the page item type to ListBean. Unlike the reply notices, these items carry a
     * sender name and no post id.
     */
    public static class DataBean extends PageBean<DataBean.ListBean> {
        public static class ListBean {
            private String sender;
            private String content;
            /**
             * createAt stays the server's string; nothing here parses it.
             */
            private String createAt;

            public String getSender() {
                return sender;
            }

            public void setSender(String sender) {
                this.sender = sender;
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

package com.ralrilin.core.bean;

/**
 * A page of comments: data {pageNumber, firstPage, lastPage, totalRow, list}.
 */
public class CommModel extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends PageBean<CommentInfo> {
    }
}

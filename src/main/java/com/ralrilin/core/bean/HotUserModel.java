package com.ralrilin.core.bean;

/**
 * A page of users: data {pageNumber, firstPage, lastPage, totalRow, list}.
 */
public class HotUserModel extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends PageBean<UserInfo> {
    }
}

/*
 * Generic page holder. Each list reply in this package gets its paging fields and items from a
 * DataBean subclass that fixes T, such as FeedInfo, UserInfo or CommentInfo.
 */
package com.ralrilin.core.bean;

import java.util.List;

/**
 * One page of a community list: {pageNumber, firstPage, lastPage, totalRow, list}.
 */
public class PageBean<T> {
    private int pageNumber;
    private boolean firstPage;
    private boolean lastPage;
    private int totalRow;
    /**
     * Items of this page, typed by the subclass. With the pageCount of 10 that UserAPIImpl
     * requests, a full page holds 10.
     */
    private List<T> list;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public int getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}

package com.ralrilin.core.bean;

import java.util.List;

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

    public static class DataBean {
        private int pageNumber;
        private boolean firstPage;
        private boolean lastPage;
        private int totalRow;
        private List<FeedInfo> list;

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

        public List<FeedInfo> getList() {
            return list;
        }

        public void setList(List<FeedInfo> list) {
            this.list = list;
        }

    }
}

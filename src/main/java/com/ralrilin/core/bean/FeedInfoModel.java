/*
 * BaseBean subclass wrapping one FeedInfo under the field name data.
 */
package com.ralrilin.core.bean;

public class FeedInfoModel extends BaseBean{

    private FeedInfo data;

    public FeedInfo getData() {
        return data;
    }

    public void setData(FeedInfo data) {
        this.data = data;
    }
}

package com.ralrilin.community.model;

import com.ralrilin.core.bean.BaseBean;

import java.util.List;

/**
 * Reply of feed/topics: the topic list in data, on top of BaseBean.
 */
public class TopicModel extends BaseBean {
    private List<TopicInfo> data;

    public List<TopicInfo> getData() {
        return data;
    }

    public void setData(List<TopicInfo> data) {
        this.data = data;
    }
}

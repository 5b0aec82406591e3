package com.wc310.gl.base.model;

import java.util.List;

/**
 * One page of a list reply: data {list, ...}.
 */
public class Page<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}

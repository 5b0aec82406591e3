/*
 * Serializable data holder for a class that can be bought, with plain getters and setters and no
 * logic.
 */
package com.wc310.gl.edu_bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 开班: a class of a subject that can be bought.
 */
public class ClassType implements Serializable {
    private long id;
    private String name;
    private String desc;
    /**
     * BigDecimal keeps an amount such as 0.10 exact, where a double would round it.
     */
    private BigDecimal price;//	价格
    private String url;//	详情页链接

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

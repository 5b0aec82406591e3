/*
 * Serializable data holder for an order's id, name, prices and remaining pay time, with plain
 * accessors and no logic.
 */
package com.wc310.gl.edu_bean;

import java.io.Serializable;

/**
 * 订单, as the order and pay screens show it.
 */
public class OrderInfo implements Serializable {
    private String orderId;
    private String name;
    /**
     * Both prices stay as text just as they were set. Nothing here parses them, so any arithmetic
     * needs a conversion first.
     */
    private String price;
    private String originPrice;
    /**
     * The value does not count down by itself, so a countdown must subtract the elapsed seconds;
     * for example, 900 means fifteen minutes were left when it was set.
     */
    private long remainTime;//	剩余支付时间（秒）

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }
}

/*
 * Generic pair of an int type code and a payload of any type.
 */
package com.ralrilin.core.bean;

public class MessageEvent<T> {
    public T t;
    public int type;

    public MessageEvent(int type, T t) {
        this.type = type;
        this.t = t;
    }
}

/*
 * Mutable bean extending Model that carries a message's text and its creation time as strings;
 * both stay null until their setters run.
 */
package com.norveto.education.model;

import com.wc310.gl.base.model.Model;

/**
 * One system message from getmessage: its text and creation time.
 */
public class SystemMsgInfo extends Model {
    private String text;
    private String create_time;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}

/*
 * Request wrapper extending BaseBean that carries a single CommentInfo payload through plain
 * accessors.
 */
package com.ralrilin.core.bean;

public class CommentRequestBean extends BaseBean{
    private CommentInfo comment;

    public CommentInfo getComment() {
        return comment;
    }

    public void setComment(CommentInfo comment) {
        this.comment = comment;
    }
}

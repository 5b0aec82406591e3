/*
 * Mutable holder for share content: title, text, target URL, image and a feed id kept as a String.
 */
package com.ralrilin.core.bean;

public class ShareBean {
    /**
     * 标题
     */
    public String mTitle;
    /**
     * 正文
     */
    public String mText;
    /**
     * 链接url
     */
    public String mTargetUrl;
    /**
     * 图片
     */
    public ImageItem mImageItem;
    public String mFeedId;


}

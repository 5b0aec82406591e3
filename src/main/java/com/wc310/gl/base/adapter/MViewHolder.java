/*
 * Adds null-tolerant text setting, image loading by URL through ImageKit, and direct size edits to
 * the library view holder. Each helper addresses a child of the item view by id through getView.
 */
package com.wc310.gl.base.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wc310.gl.base.kit.ImageKit;

import zuo.biao.library.R;

public class MViewHolder extends BaseViewHolder {

    public MViewHolder(View view) {
        super(view);
    }

    /** 设置TextView的值，值为null时不设置
     */
    public MViewHolder setText(int viewId, String value) {
        // A null value leaves the current text untouched. Because holders are recycled, the row
        // then keeps whatever text it showed for an earlier item.
        if(value == null) {
            return this;
        }
        // super.setText returns this same holder, so the cast back to MViewHolder holds.
        return (MViewHolder) super.setText(viewId, value);
    }

    /** 设上ImageView的Url
     */
    public void setImageUrl(int viewId, String url) {
        ImageKit.setImageUrl(getView(viewId), url);
    }

    /** 设上ImageView圆角的Url
     */
    public void setImageUrlToRoundCorner(int viewId, String url) {
        // The default radius is the _4dp dimension in whole pixels, read from the item view's
        // resources.
        setImageUrlToRoundCorner(viewId, url, getDimen(R.dimen._4dp));
    }

    /** 设上ImageView圆角的Url
     */
    public void setImageUrlToRoundCorner(int viewId, String url,  int radius) {
        ImageKit.setImageUrlToRoundCorner(getView(viewId), url, radius);
    }

    /** 设上ImageView圆形的Url
     */
    public void setImageUrlToCircle(int viewId, String url) {
        ImageKit.setImageUrlToCircle(getView(viewId), url);
    }

    /** 设置View的大小
     */
    public void setViewSize(int viewId, int width, int height) {
        getView(viewId).getLayoutParams().width = width;
        getView(viewId).getLayoutParams().height = height;
    }

    /** 设置View的width
     */
    public void setViewWidth(int viewId, int width) {
        getView(viewId).getLayoutParams().width = width;
    }

    /** 设置View的height
     */
    public void setViewHeight(int viewId, int height) {
        getView(viewId).getLayoutParams().height = height;
    }

    /** 获取Dimen
     */
    public int getDimen(int dimRes) {
        // Uses the item view's resources, because a holder has no context of its own.
        return itemView.getResources().getDimensionPixelOffset(dimRes);
    }
}

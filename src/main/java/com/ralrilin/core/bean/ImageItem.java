/*
 * Holds thumbnail, middle and original URLs for one image as public fields with accessors and a
 * copy method. Only the thumbnail getter changes its value: for a non-empty http or https URL that
 * lacks CommConfig.SMALL_FIX, it appends "?" and that value. Local paths and already-suffixed URLs
 * come back untouched, and reading the public field directly skips the suffix.
 */
package com.ralrilin.core.bean;

import android.text.TextUtils;

import com.ralrilin.core.CommConfig;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String originImageUrl;
    public String middleImageUrl;
    public String thumbnail;


    public String getThumbnail() {
        if (TextUtils.isEmpty(thumbnail) || thumbnail.contains(CommConfig.SMALL_FIX) || !thumbnail.startsWith("http")) {
            return thumbnail;
        }
        return thumbnail + "?" + CommConfig.SMALL_FIX;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getMiddleImageUrl() {
        return middleImageUrl;
    }

    public void setMiddleImageUrl(String middleImageUrl) {
        this.middleImageUrl = middleImageUrl;
    }

    public String getOriginImageUrl() {
        return originImageUrl;
    }

    public void setOriginImageUrl(String originImageUrl) {
        this.originImageUrl = originImageUrl;
    }


    /**
     * The argument order is thumbnail, middle, origin, which is the reverse of the field
     * declaration order.
     */
    public ImageItem(String thumbnail,String middleImageUrl, String originImageUrl ) {
        this.thumbnail = thumbnail;
        this.middleImageUrl = middleImageUrl;
        this.originImageUrl = originImageUrl;
    }

    /**
     * Copies raw field values, so the copied thumbnail never carries a suffix added by
     * getThumbnail.
     */
    public void update(ImageItem imageItem) {
        originImageUrl = imageItem.originImageUrl;
        middleImageUrl = imageItem.middleImageUrl;
        thumbnail = imageItem.thumbnail;
    }
}

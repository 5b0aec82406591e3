/*
 * Callers reach the loader through getInstance. Each display method forwards the view and URI to a
 * single ImageKit call, choosing plain, circular or rounded-corner loading.
 */
package com.ralrilin.community.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.wc310.gl.base.kit.ImageKit;

/**
 * 图像加载者，对第三方框架的包装
 */

public class ImageLoader {
    private static ImageLoader self = null;

    private ImageLoader() {
    }

    /**
     * Created on the first call. The instance has no fields, so it carries no state from one call
     * to the next.
     */
    public static ImageLoader getInstance() {
        if (self == null) {
            self = new ImageLoader();
        }
        return self;
    }

    /**
     * 普通图片加载，带默认图
     */
    public void displayImage(Context context, String uri, int defaultImage, ImageView imageView) {
        ImageKit.setImageUrl(imageView, uri, defaultImage);
    }

    /**
     * 普通图片加载
     */
    public void displayImage(Context context, String uri, ImageView imageView) {
        // Only this overload skips null or empty URIs before reaching ImageKit; the other methods
        // pass them through unchanged.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        ImageKit.setImageUrl(imageView, uri);
    }

    /**
     * 照片加载
     */
    public void displayPhotoImage(Context context, String uri, ImageView imageView) {
        ImageKit.setImageUrl(imageView, uri);
    }

    /**
     * 头像图片加载
     */
    public void displayHeadImage(Context context, String uri, ImageView imageView) {
        // Head images use the same circular ImageKit call as roundedImage.
        ImageKit.setImageUrlToCircle(imageView, uri);
    }


    /**
     * 设置ui背景图片
     */
    public void displayBgImage(Context context, String uri, View view) {
        // Accepts any View rather than only an ImageView, because the image is set through the
        // view's background.
        ImageKit.setImageUrl(view, uri);
    }


    /**
     * 圆形图片
     */
    public void roundedImage(Context context, String uri, ImageView imageView) {
        ImageKit.setImageUrlToCircle(imageView, uri);
    }

    /**
     * 圆角图片
     */
    public void radiusImage(Context context, String uri, ImageView imageView, int radius) {
        ImageKit.setImageUrlToRoundCorner(imageView, uri, radius);
    }

}

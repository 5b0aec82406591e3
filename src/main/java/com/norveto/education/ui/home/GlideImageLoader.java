/*
 * Renders each banner image for the Banner widget with rounded corners, taking either a
 * BannerInfo, whose banner URL is used, or a plain URL string.
 */
package com.norveto.education.ui.home;

import android.content.Context;
import android.widget.ImageView;

import com.norveto.education.R;
import com.norveto.education.model.BannerInfo;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Any other path type is ignored, and the ImageView is left unchanged.
        if(path instanceof BannerInfo) {
            com.ralrilin.community.util.ImageLoader.getInstance().radiusImage(context, ((BannerInfo)path).getBanner_url(), imageView, R.dimen.radius_img);
        }else if(path instanceof String) {
            com.ralrilin.community.util.ImageLoader.getInstance().radiusImage(context, (String) path, imageView, R.dimen.radius_img);
        }
    }
}

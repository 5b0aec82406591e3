/*
 * Implements Glide's Transformation<Bitmap> with a no-argument constructor. transform returns null
 * for any resource, and updateDiskCacheKey writes nothing into the digest, so every instance adds
 * identical cache-key data.
 */
package com.ralrilin.community.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public class RoundedCornersTransformation implements Transformation<Bitmap> {

  public RoundedCornersTransformation() {
  }


  @Override
  public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource,
                                    int outWidth, int outHeight) {
    return null;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {

  }

}

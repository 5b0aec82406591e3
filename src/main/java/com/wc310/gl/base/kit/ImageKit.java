/*
 * Image helpers: reading an image file's size without decoding its pixels, a storage permission
 * check, and Glide loaders. The loaders put a URL's image into an ImageView, onto any View's
 * background, with rounded corners, or cropped to a circle. Each loader returns without doing
 * anything when the URL is null, and each one gets Glide from the view's own context. The
 * rounded-corner radius is a dimension resource, resolved to pixels through the application's
 * resources.
 */
package com.wc310.gl.base.kit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.wc310.gl.glide.GlideApp;

import zuo.biao.library.R;
import zuo.biao.library.base.BaseApplication;
import zuo.biao.library.util.GLog;
import zuo.biao.library.util.image.GlideRoundTransform;

public class ImageKit {
  private static final String TAG = "ImageKit";

  /**
   * Sent with the permission request, so the activity's result callback can tell which request
   * answered.
   */
  public static final int REQUEST_CODE = 100;
  public static int[] getImageSize(String imagePath) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // 只读边,不读内容
    options.inJustDecodeBounds = true;
    // In bounds-only mode decodeFile fills outWidth and outHeight and returns no bitmap.
    Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
    if (bitmap == null) {
      GLog.e(TAG, "通过options获取到的bitmap为空 ===");
    }
    // If the file cannot be decoded, both sizes are -1.
    int imageHeight = options.outHeight;
    int imageWidth = options.outWidth;
    GLog.i(TAG, "通过Options获取到的图片大小" + "width:" + imageWidth + " height: " + imageHeight);
    // Width comes first and height second.
    return new int[] {imageWidth, imageHeight};
  }
	/**
	 * Starts the permission request and throws at once, so the caller stops; the user's answer
	 * arrives later through the activity's permission callback under REQUEST_CODE.
	 */
	@Deprecated
  public static void checkPermission(Activity activity) throws PermissionException {
    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      //要申请权限的
      ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
      throw new PermissionException();
    }
  }

  /**
   * 使用 Glide加载图片
   */
  public static void setImageUrl(ImageView imageView, String imageUrl) {
    // The pink colour resource serves as the default placeholder.
    setImageUrl(imageView, imageUrl, R.color.pink);
  }

  public static void setImageUrl(View imageView, String imageUrl) {
    setImageUrl(imageView, imageUrl, R.color.pink);
  }


  /**
   * The placeholder shows until the image is loaded.
   */
  public static void setImageUrl(ImageView imageView, String imageUrl, int placeDrawableId) {
    if (imageUrl == null) {
      return;
    }
    Context context = imageView.getContext();
    GlideApp.with(context).load(imageUrl).placeholder(placeDrawableId).into(imageView);
  }

  public static void setImageUrl(View view, String imageUrl, int placeDrawableId) {
    if (imageUrl == null) {
      return;
    }
    Context context = view.getContext();
    // Loads as a bitmap into a custom target, because a plain View has no image slot; the bitmap
    // becomes the background, wrapped with the view's resources so density is applied.
    GlideApp.with(context).asBitmap().load(imageUrl).placeholder(placeDrawableId).into(new SimpleTarget<Bitmap>() {

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
          Drawable drawable = new BitmapDrawable(view.getResources(), resource);
          view.setBackground(drawable);
        }
      });
  }

  /**
   * 使用 Glide加载一张圆角图片
   */
  public static void setImageUrlToRoundCorner(ImageView imageView, String imageUrl) {
    // The default radius is the _4dp dimension resource.
    setImageUrlToRoundCorner(imageView, imageUrl, R.dimen._4dp);
  }

  private static int getDimen(int id) {
    // getDimensionPixelOffset converts the dimension to whole pixels, dropping any fraction.
    return BaseApplication.getInstance().getResources().getDimensionPixelOffset(id);
  }

  public static void setImageUrlToRoundCorner(ImageView imageView, String imageUrl, int radiusId) {
    if (imageUrl == null) {
      return;
    }

    Context context = imageView.getContext();
    // The corner radius applies to all four corners, and no placeholder is set.
    GlideApp.with(context).load(imageUrl).apply(new RequestOptions().transform(new GlideRoundTransform(getDimen(radiusId), GlideRoundTransform.CornerType.ALL)))
      .into(imageView);
  }

  /**设置头像（圆形图片）
   */
  public static void setImageUrlToCircle(ImageView imageView, String imageUrl) {
    if (imageUrl == null) {
      return;
    }

    Context context = imageView.getContext();
    GlideApp.with(context)
			.load(imageUrl)
      .apply(RequestOptions.bitmapTransform(new CircleCrop()))
      .into(imageView);
  }
}

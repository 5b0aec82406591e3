/*
 * Opens PhotoSelectorActivity for a result, but only once storage write permission is granted,
 * passing it the image limit and the paths already picked. parsePickedImageList then reads a
 * serialized PhotoModel list stored under FEED_IMAGES and returns each model's original path as a
 * string.
 */
package com.ralrilin.community.view.widget.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.ralrilin.community.listeners.OnCheckPermissionListener;
import com.ralrilin.community.util.PermissionUtil;
import com.ralrilin.community.view.widget.photo.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

public class DefaultImagePicker {
    public static void jumpToPickImagesPage(final Activity activity,
                                            final ArrayList<String> pickedImages,
                                            final int maxNum) {
        PermissionUtil.getInstance()
                .onCheckPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new OnCheckPermissionListener() {

                            @Override
                            public void onCheckPermission(boolean isGranted) {
                                // If permission is refused, nothing happens: no page opens and the
                                // caller gets no signal.
                                if (isGranted) {
                                    Intent intent = new Intent(activity,
                                            PhotoSelectorActivity.class);
                                    // The limit is stored under the literal key "key_max", not
                                    // under a PhotoConstants key.
                                    intent.putExtra("key_max", maxNum);
                                    intent.putStringArrayListExtra(PhotoConstants.PICKED_IMAGES,
                                            pickedImages);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    activity.startActivityForResult(intent,
                                            PhotoConstants.PICK_IMAGE_REQ_CODE);
                                }
                            }

                        });
    }

    public static void jumpToPickImagesPage(final Activity activity,
                                            final ArrayList<String> pickedImages) {
        // This overload sets the limit to nine images.
        jumpToPickImagesPage(activity, pickedImages , 9);
    }

    public static ArrayList<String> parsePickedImageList(Intent data) {
        ArrayList<String> selImageList = new ArrayList<>();
        // This throws if data or its extras are null, and the loop throws if nothing is stored
        // under FEED_IMAGES; an empty list gives an empty result.
        List<PhotoModel> list = (List<PhotoModel>) data.getExtras().getSerializable(
                PhotoConstants.FEED_IMAGES);
        for (PhotoModel model : list) {
            // The result keeps the models' order, with one string for each model.
            selImageList.add(model.getOriginalPath().toString());
        }
        return selImageList;
    }
}

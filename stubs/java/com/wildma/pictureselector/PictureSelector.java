// Stand-in for PictureSelector (com.wildma.pictureselector, not served by any registry): only the members this project calls.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

/**
 * Lets the user pick a picture; the Activity gets it back in onActivityResult under the request
 * code given to create, as a file path in the extra PICTURE_PATH ("image_Path"). When nothing is
 * picked the result Intent is null.
 */
public class PictureSelector {

    public static final String PICTURE_PATH = "image_Path";

    static final String EXTRA_CROP = "crop";
    static final String EXTRA_CROP_WIDTH = "cropWidth";
    static final String EXTRA_CROP_HEIGHT = "cropHeight";
    static final String EXTRA_RATIO_WIDTH = "ratioWidth";
    static final String EXTRA_RATIO_HEIGHT = "ratioHeight";

    private final Activity mActivity;
    private final int mRequestCode;

    private PictureSelector(Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    /**
     * @param cropEnabled when true the picture is cut to ratioWidth:ratioHeight around its centre
     *                    and scaled to cropWidth x cropHeight pixels
     */
    public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int ratioWidth, int ratioHeight) {
        Intent intent = new Intent(mActivity, PictureSelectActivity.class)
                .putExtra(EXTRA_CROP, cropEnabled)
                .putExtra(EXTRA_CROP_WIDTH, cropWidth)
                .putExtra(EXTRA_CROP_HEIGHT, cropHeight)
                .putExtra(EXTRA_RATIO_WIDTH, ratioWidth)
                .putExtra(EXTRA_RATIO_HEIGHT, ratioHeight);
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}

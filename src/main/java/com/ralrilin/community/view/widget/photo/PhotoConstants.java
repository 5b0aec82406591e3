/*
 * Holds intent extra keys and request codes for the photo widgets; DefaultImagePicker uses
 * PICK_IMAGE_REQ_CODE, PICKED_IMAGES and FEED_IMAGES.
 */
package com.ralrilin.community.view.widget.photo;

public final class PhotoConstants {

    public static final String PHOTO_PRVIEW_PHOTO = "photos";

    public static final String PHOTO_POSITION = "position";

    public static final int PICK_IMAGE_REQ_CODE = 10001;

    public static String PICKED_IMAGES = "picked_images";

    public static String FEED_IMAGES = "feed_images";

    public static final String PHOTO_ALBUM = "album";

    public static final int PHOTOVIEW = 1002;
    /**
     * This holds the same string as PHOTO_PRVIEW_PHOTO, so both constants name the same extra.
     */
    public static final String PHOTO_PRVIEW_PHOTO_COPY = "photos";
    public static final int PHOTOPREVIEW = 1003;

}

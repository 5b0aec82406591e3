/*
 * Shared static values: package, channel and screen-size fields filled at runtime, and fixed
 * strings used as ACache store names and as a key.
 */
package com.ralrilin.core;

public class Constants {

    public static String packageName;
    public static String channel;
    public static int screen_width;
    public static int screen_height;


    public static final String SESSION = "Session";
    public static final String USER = "User";
    public static final String RECHARGE = "Recharge";

    public static final String ADD_IMAGE_PATH_SAMPLE = "add_image_path_sample";

}

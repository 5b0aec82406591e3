// Stand-in for the WordPress Android editor library (not served by any registry): only the members this project calls.
package org.wordpress.android.editor;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Looks resources up by name in the app's own package, with the context given to initContext.
 */
public class ResFinder {

    public enum ResType {
        ID("id"), LAYOUT("layout"), DRAWABLE("drawable"), STRING("string"), COLOR("color"),
        DIMEN("dimen"), ANIM("anim"), STYLE("style"), ARRAY("array");

        private final String typeName;

        ResType(String typeName) {
            this.typeName = typeName;
        }
    }

    private static Context sContext;

    public static void initContext(Context context) {
        sContext = context;
    }

    public static int getResourceId(ResType type, String name) {
        return sContext.getResources().getIdentifier(name, type.typeName, sContext.getPackageName());
    }

    public static int getId(String name) {
        return getResourceId(ResType.ID, name);
    }

    public static int getLayout(String name) {
        return getResourceId(ResType.LAYOUT, name);
    }

    public static int getAnim(String name) {
        return getResourceId(ResType.ANIM, name);
    }

    public static int getStyle(String name) {
        return getResourceId(ResType.STYLE, name);
    }

    public static Drawable getDrawable(String name) {
        return sContext.getResources().getDrawable(getResourceId(ResType.DRAWABLE, name));
    }

    public static String getString(String name) {
        return sContext.getResources().getString(getResourceId(ResType.STRING, name));
    }

    public static int getColor(String name) {
        return sContext.getResources().getColor(getResourceId(ResType.COLOR, name));
    }

    public static float getDimen(String name) {
        return sContext.getResources().getDimension(getResourceId(ResType.DIMEN, name));
    }

    /**
     * Finds one of the app's declared activities by its simple class name; null if none has it.
     */
    public static Class<?> getClassByName(Context context, String simpleName) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                if (info.name.endsWith("." + simpleName)) {
                    return Class.forName(info.name);
                }
            }
            return null;
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

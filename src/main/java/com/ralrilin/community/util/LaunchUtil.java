/*
 * Static wrappers that build an explicit Intent for an Activity class and start it. Each can add a
 * Bundle of extras, flags, or a request code for a result. Overloads without a flags argument add
 * FLAG_ACTIVITY_SINGLE_TOP; overloads with one use the given flags instead.
 */
package com.ralrilin.community.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LaunchUtil {


    public static void launchActivity(Context context, Class<?> cls) {

        Intent intent = new Intent(context, cls);
        // SINGLE_TOP stops a launch of the activity that is already on top of its task from
        // stacking a new copy; the existing activity receives onNewIntent instead.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);

    }

    public static void launchActivity(Context context, Class<?> cls, Bundle bundle) {

        Intent intent = new Intent(context, cls);
        // The bundle's entries become the Intent's extras, which the target reads from its
        // launching Intent.
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);

    }

    /**
     * flags takes the place of the default SINGLE_TOP rather than adding to it; pass 0 to set no
     * flags.
     */
    public static void launchActivity(Context context, Class<?> cls, Bundle bundle, int flags) {

        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        intent.addFlags(flags);
        context.startActivity(intent);

    }

    /**
     * The result comes back to this activity's onActivityResult together with the same
     * requestCode.
     */
    public static void launchActivityForResult(Activity activity, Class<?> cls,
                                               int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);

    }

    public static void launchActivityForResult(Activity activity, Class<?> cls, Bundle bundle,
                                               int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);

    }

    /**
     * flag takes the place of SINGLE_TOP here as well, in the same way as the flags overload of
     * launchActivity.
     */
    public static void launchActivityForResult(Activity activity, Class<?> cls, Bundle bundle,
                                               int requestCode, int flag) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        intent.addFlags(flag);
        activity.startActivityForResult(intent, requestCode);

    }

}

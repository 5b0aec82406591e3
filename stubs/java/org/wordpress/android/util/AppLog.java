// Stand-in for the WordPress Android editor library (not served by any registry): only the members this project calls.
package org.wordpress.android.util;

import android.util.Log;

public class AppLog {

    public enum T {
        EDITOR
    }

    public static void d(T tag, String message) {
        Log.d(tag.name(), message);
    }
}

// Stand-in for ZBLibrary's zuo.biao.library (not served by any registry): only the members this project calls.
package zuo.biao.library.util;

import android.util.Log;

/**
 * Logging through android.util.Log.
 */
public class GLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

// Stand-in for Umeng analytics (com.umeng.analytics): a plain stand-in, analytics are not rebuilt
// here; the session calls record nothing and send nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

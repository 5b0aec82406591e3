/*
 * Placeholder ExpertAPI that ignores its Context and only writes an error log with an empty tag.
 */
package com.ralrilin.core.expert;

import android.content.Context;
import android.util.Log;

public class NullExpertImpl implements ExpertAPI {
    @Override
    public void newInstance(Context context) {
        Log.e("","请跳转到专家");
    }
}

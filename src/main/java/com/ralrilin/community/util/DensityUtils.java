/*
 * Converts dp to whole pixels with the display's density.
 */
package com.ralrilin.community.util;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds: 10 dp at density 1.75 gives 18.
        return (int) (dpValue * density + 0.5f);
    }
}

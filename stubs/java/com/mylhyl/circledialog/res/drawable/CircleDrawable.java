// Stand-in for CircleDialog (com.mylhyl.circledialog, not served by any registry): only the members this project calls.
package com.mylhyl.circledialog.res.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * A rectangle of one colour with its own radius (px) at each corner.
 */
public class CircleDrawable extends GradientDrawable {

    public CircleDrawable(int backgroundColor, int leftTopRadius, int rightTopRadius, int rightBottomRadius,
                          int leftBottomRadius) {
        setColor(backgroundColor);
        setCornerRadii(new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius});
    }
}

// Stand-in for ZBLibrary's zuo.biao.library (not served by any registry): only the members this project calls.
package zuo.biao.library.util;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {

    /**
     * Width of the screen designs, in dp.
     */
    public static final int DESIGN_WIDTH = 360;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @return a size given on the DESIGN_WIDTH-wide design, in pixels of this screen's width
     */
    public static float fit(int value) {
        return (float) value * Resources.getSystem().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }
}

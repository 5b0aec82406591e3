// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry): only the members this project calls.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * The tab strip's place in a layout; it shows its navigator and passes the pager's moves on to
 * it (see ViewPagerHelper).
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator mNavigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        mNavigator = navigator;
        removeAllViews();
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageScrolled(int position, float positionOffset) {
        mNavigator.onPageScrolled(position, positionOffset);
    }

    public void onPageSelected(int position) {
        mNavigator.onPageSelected(position);
    }
}

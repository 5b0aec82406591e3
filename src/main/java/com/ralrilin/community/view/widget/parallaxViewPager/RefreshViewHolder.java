/*
 * Declares one callback that hands the implementer a willOpen flag.
 */
package com.ralrilin.community.view.widget.parallaxViewPager;

public interface RefreshViewHolder {
    void updateLayer(boolean willOpen);
}

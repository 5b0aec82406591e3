// Stand-in for banner 1.x (com.youth.banner, not served by any registry): only the members this project calls.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}

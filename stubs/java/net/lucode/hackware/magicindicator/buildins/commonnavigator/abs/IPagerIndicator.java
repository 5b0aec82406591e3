// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry): only the members this project calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * The mark under the current tab of a CommonNavigator; the implementation must be a View laid
 * over the row of titles.
 */
public interface IPagerIndicator {

    /**
     * The horizontal span, in the title row, of the tab the mark is on; during a swipe it lies
     * between the two tabs.
     */
    void onPositionChanged(float left, float right);
}

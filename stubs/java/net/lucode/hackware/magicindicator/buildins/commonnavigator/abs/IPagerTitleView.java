// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry): only the members this project calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title of a CommonNavigator; the implementation must be a View.
 */
public interface IPagerTitleView {

    void onSelected();

    void onDeselected();
}

// Stands in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator, not served): one tab title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}

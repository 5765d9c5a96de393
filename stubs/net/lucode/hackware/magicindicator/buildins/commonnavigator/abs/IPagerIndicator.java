// Stands in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator, not served): the mark under the tab titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Where each title sits in the navigator, in title order. */
    void onPositionDataProvide(List<PositionData> dataList);
}

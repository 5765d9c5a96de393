/*
 * Keeps exactly one bordered thumbnail in the container row in step with the ViewPager's selected
 * page.
 */
package cn.lannenia.maybe.my

import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import cn.lannenia.maybe.view.BorderNetImageView

/**
 * 页面指示器联动
 */
class PageIndicatorListener(private val container: LinearLayout) : ViewPager.OnPageChangeListener {

    /**
     * -1 means no page has been selected yet. getChildAt returns null for it, so the first
     * selection clears nothing.
     */
    private var selectedPosition = -1

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        (container.getChildAt(position) as? BorderNetImageView)?.setBorderVisible(true)
        // Skipping the same position stops a reselected page from losing the border it has just
        // been given.
        if (selectedPosition != position) {
            (container.getChildAt(selectedPosition) as? BorderNetImageView)?.setBorderVisible(false)
        }
        selectedPosition = position
    }
}

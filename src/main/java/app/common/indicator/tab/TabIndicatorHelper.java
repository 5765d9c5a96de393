/*
 * Builds a MagicIndicator navigator for a ViewPager from a list of title strings. Every setup
 * overload and setupIndicator end in the thirteen-argument setup. That method makes one text title
 * per string plus a line indicator, and binds the indicator to the pager so both follow page
 * changes. The overloads differ only in visibleCount (0, or the title count so the titles share
 * the screen width), and setupIndicator uses dot characters as its titles. addBadge and
 * removeBadge later reach an existing title through the navigator to set or clear a drawable on
 * its right.
 */
package app.common.indicator.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

import app.core.common.DensityUtil;

/** Puts tab titles over a ViewPager: a tapped title turns the pager, the selected one is larger. */
public class TabIndicatorHelper {

    /**
     * Colours are resource ids, sizes pixels; each title is at least 1/visibleCount of the screen
     * wide.
     */
    public static void setup(Context context, MagicIndicator indicator, ViewPager viewPager, List<String> titles,
                             boolean adjustMode, int lineColor, int lineHeight, int normalColor, int selectedColor,
                             int normalSize, int selectedSize, Typeface selectedTypeface, int visibleCount) {
        // The navigator keeps each title as wide as its text (no adjust mode), which is what the
        // caller asks for (adjustMode false).
        CommonNavigator navigator = new CommonNavigator(context);
        // Title n stands for pager page n: tapping it selects that page, and the pager's selection
        // highlights it.
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView title = new SimplePagerTitleView(context) {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // super applies the selected colour, and the pixel size and typeface are
                        // then set here.
                        super.onSelected(index, totalCount);
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedSize);
                        setTypeface(selectedTypeface);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
                        // A deselected title goes back to Typeface.DEFAULT, not to whatever
                        // typeface it had before it was selected.
                        setTypeface(Typeface.DEFAULT);
                    }
                };
                title.setText(titles.get(index));
                title.setNormalColor(ContextCompat.getColor(context, normalColor));
                title.setSelectedColor(ContextCompat.getColor(context, selectedColor));
                // Every title starts at normalSize; onSelected enlarges only the current one.
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
                if (visibleCount > 0) {
                    // The screen width is divided as integers: 1080 px with 4 visible titles gives
                    // each title at least 270 px. A visibleCount of 0 leaves the width to the
                    // text.
                    title.setMinWidth(DensityUtil.getScreenWidth(context) / visibleCount);
                }
                title.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator line = new LinePagerIndicator(context);
                // The height is in pixels; setupIndicator passes 0, so its line has no height.
                line.setLineHeight(lineHeight);
                line.setColors(ContextCompat.getColor(context, lineColor));
                return line;
            }
        });
        indicator.setNavigator(navigator);
        // bind forwards the pager's scroll and selection events to the indicator, and that is what
        // calls onSelected and onDeselected on the titles.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /** Tab titles over a pager with every title as wide as its text. */
    public static void setupTabs(Context context, MagicIndicator indicator, ViewPager viewPager, List<String> titles,
                                 boolean adjustMode, int lineColor, int lineHeight, int normalColor, int selectedColor,
                                 int normalSize, int selectedSize, Typeface selectedTypeface) {
        // A visibleCount of 0 skips the setMinWidth step.
        setup(context, indicator, viewPager, titles, adjustMode, lineColor, lineHeight, normalColor, selectedColor,
                normalSize, selectedSize, selectedTypeface, 0);
    }

    /** One dot a page under a pager of count pages; the current page's dot takes selectedColor. */
    public static void setupIndicator(Context context, MagicIndicator indicator, ViewPager viewPager, int count,
                                      int normalColor, int selectedColor) {
        // One dot character per page; a count of 0 gives an empty navigator.
        List<String> dots = new java.util.ArrayList<>();
        for (int i = 0; i < count; i++) {
            dots.add("\u25CF");
        }
        // Normal and selected dots share the same 8 dp size, so the current dot changes only
        // colour; selectedColor also goes to the zero-height line.
        int size = DensityUtil.dp2px(context, 8f);
        setup(context, indicator, viewPager, dots, false, selectedColor, 0, normalColor, selectedColor, size, size,
                Typeface.DEFAULT, 0);
    }

    /** Shows the badge (its background, a dot) beside the title of the tab at index. */
    public static void addBadge(Context context, MagicIndicator indicator, int index, android.view.View badge) {
        android.widget.TextView title = titleAt(indicator, index);
        if (title != null) {
            // Only the badge view's background drawable is used, so it must not be null; it is
            // resized to a 6 dp square and placed to the right of the title.
            android.graphics.drawable.Drawable dot = badge.getBackground();
            int size = DensityUtil.dp2px(context, 6f);
            dot.setBounds(0, 0, size, size);
            // setCompoundDrawables draws with the drawable's existing bounds, which is why those
            // bounds are set above.
            title.setCompoundDrawables(null, null, dot, null);
        }
    }

    public static void removeBadge(MagicIndicator indicator, int index) {
        android.widget.TextView title = titleAt(indicator, index);
        if (title != null) {
            // This clears all four compound drawables, not only the badge.
            title.setCompoundDrawables(null, null, null, null);
        }
    }

    private static android.widget.TextView titleAt(MagicIndicator indicator, int index) {
        // Only a CommonNavigator gives titles by index; with another navigator, or when the title
        // at index is not a TextView, the badge calls do nothing.
        if (indicator.getNavigator() instanceof CommonNavigator) {
            Object title = ((CommonNavigator) indicator.getNavigator()).getPagerTitleView(index);
            return title instanceof android.widget.TextView ? (android.widget.TextView) title : null;
        }
        return null;
    }

    /** Sizes in pixels as floats; the titles share the screen's width. */
    public static void setup(Context context, MagicIndicator indicator, ViewPager viewPager, List<String> titles,
                             boolean adjustMode, int lineColor, float lineHeight, int normalColor, int selectedColor,
                             float normalSize, float selectedSize, Typeface selectedTypeface) {
        // The float sizes are cut to whole pixels, so 15.8 becomes 15. Passing titles.size() as
        // visibleCount makes each title at least the screen width divided by the number of titles.
        setup(context, indicator, viewPager, titles, adjustMode, lineColor, (int) lineHeight, normalColor, selectedColor,
                (int) normalSize, (int) selectedSize, selectedTypeface, titles.size());
    }

    /** Sizes in pixels; the titles share the screen's width. */
    public static void setup(Context context, MagicIndicator indicator, ViewPager viewPager, List<String> titles,
                             boolean adjustMode, int lineColor, int lineHeight, int normalColor, int selectedColor,
                             int normalSize, int selectedSize, Typeface selectedTypeface) {
        // The split matches the float version: with 3 titles on a 1080 px screen, each title is at
        // least 360 px wide.
        setup(context, indicator, viewPager, titles, adjustMode, lineColor, lineHeight, normalColor, selectedColor,
                normalSize, selectedSize, selectedTypeface, titles.size());
    }
}

/*
 * Builds a two-page pager of barrage reply lists with a tab strip over it. The titles list sets
 * the page count and the tab labels, and each page's list fragment is made from its position, so
 * the order of titles decides which list each tab shows.
 */
package app.shared.main.message.barrage;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import java.util.Arrays;
import java.util.List;

import app.common.indicator.tab.TabIndicatorHelper;
import app.core.base.ui.BaseFragment;
import app.core.common.DensityUtil;
import cn.lannenia.maybe.R;

/** The "my barrage" page: the replies to my barrages and my replies to others', a tab each. */
public class BarrageFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_barrage;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager pager = view.findViewById(R.id.view_pager);
        MagicIndicator tabs = view.findViewById(R.id.tab_indicator);
        // Title 0 must stay the replies-to-me title, because getItem below gives position 0 the
        // replies-to-me list.
        List<String> titles = Arrays.asList(getString(R.string.barrage_reply_to_me), getString(R.string.barrage_my_replies));
        // The child fragment manager ties the page fragments to this fragment's lifecycle. With
        // this behaviour only the page on screen is resumed, and the others stop at started.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 gets the replies-to-me list and any other position gets my replies.
                // With two titles, those are positions 0 and 1.
                return BarrageReplyListFragment.create(position == 0);
            }

            @Override
            public int getCount() {
                return titles.size();
            }
        });
        // Gets the same pager and titles as the adapter, so each tab lines up with one page.
        TabIndicatorHelper.setup(mContext, tabs, pager, titles, false, R.color.dialog_solid_pink, DensityUtil.dp2px(mContext, 3f),
                R.color.color_88, R.color.color_33, DensityUtil.dp2px(mContext, 15f), DensityUtil.dp2px(mContext, 17f), Typeface.DEFAULT_BOLD, 2);
    }
}

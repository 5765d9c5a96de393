/*
 * Builds two GroupInviteMemberListFragment pages, one with IS_FRIENDS true and one with false,
 * both carrying the group id. A TabPagerAdapter puts them into the ViewPager. TabIndicatorHelper
 * then links the MagicIndicator to the pager, with the two titles in the same order. Tab i is
 * paired with page i, so the titles list and the pages list must stay in step.
 */
package app.core.feature.message.group.ui

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.common.indicator.tab.TabIndicatorHelper
import app.core.base.ui.BaseFragment
import app.core.common.DensityUtil
import app.core.common.pager.TabPagerAdapter
import cn.lannenia.maybe.R
import cn.lannenia.maybe.message.group.ui.GroupInviteMemberListFragment
import net.lucode.hackware.magicindicator.MagicIndicator

/** The family invitation screen: a tab of the user's close friends and one of the people they chatted with. */
class GroupInviteFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_group_invite

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getLong returns 0 for a missing key, and ?: covers a missing bundle, so either
        // case passes group id 0 to the pages.
        val groupId = arguments?.getLong("group_id") ?: 0L
        // The order sets the page index: true (friends) is page 0 and false (recent chats) is page
        // 1.
        val pages = listOf(true, false).map { friends ->
            GroupInviteMemberListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("IS_FRIENDS", friends)
                    putLong("group_id", groupId)
                }
            } as Fragment
        }
        val pager = view.findViewById<ViewPager>(R.id.viewPager)
        // Uses childFragmentManager because the pages are nested inside this fragment.
        pager.adapter = TabPagerAdapter(childFragmentManager, pages)
        val ctx = requireContext()
        // The dp values are converted to pixels for the current screen density before they are
        // passed.
        TabIndicatorHelper.setup(ctx, view.findViewById<MagicIndicator>(R.id.magicIndicator), pager,
            listOf(getString(R.string.group_invite_friends), getString(R.string.group_invite_recent)), false,
            R.color.color_5B23FF, DensityUtil.dp2px(ctx, 4F), R.color.color_9E7CFF, R.color.color_5B23FF,
            DensityUtil.dp2px(ctx, 15F), DensityUtil.dp2px(ctx, 17F), Typeface.DEFAULT_BOLD)
    }
}

/*
 * Lets the user pick group members from tabbed lists and returns the picks to the caller. onCreate
 * wires the title bar and confirm button, then calls the presenter's initData; setupTabs builds
 * the pager and tab indicator from the titles and fragment factory it is given. On confirm, each
 * GroupSelectMemberListFragment hands its selected list to the presenter's selectMembers, under
 * the men or women field chosen by its isMale flag. The result is then checked for being empty or
 * too large and sent back as the activity result.
 */
package cn.lannenia.maybe.message.group.ui

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import app.ui.binding.ActivityGroupSelectMemberBinding
import app.core.client.message.group.presenter.GroupSelectMemberPresenter
import family.apply.view.GroupSelectMemberView
import app.ui.util.showToast
import app.core.common.DensityUtil
import app.common.indicator.tab.TabIndicatorHelper
import app.core.common.pager.TabCreator
import app.core.common.pager.TabPagerAdapter
import cn.lannenia.base.mvp.ui.activity.BaseAppActivity
import cn.lannenia.maybe.R
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/message/group_member_select_list")
class GroupSelectMemberActivity : BaseAppActivity<GroupSelectMemberPresenter, GroupSelectMemberView>(),
    GroupSelectMemberView {

    /**
     * Assigned in onCreate before initData is called; setupTabs and the confirm listener both read
     * it.
     */
    private lateinit var mBinding: ActivityGroupSelectMemberBinding

    override fun getPresenterClass(): Class<GroupSelectMemberPresenter> {
        return GroupSelectMemberPresenter::class.java
    }

    override fun getViewClass(): Class<GroupSelectMemberView> {
        return GroupSelectMemberView::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityGroupSelectMemberBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        mBinding.includeTitleBar.tvTitle.text = getString(R.string.string_choice_gesture_live)
        mBinding.includeTitleBar.btnBack.setOnClickListener { onBackClick() }
        mBinding.btnConfirm.setOnClickListener {
            // Walks every fragment the activity's manager holds, so a tab only reaches
            // selectMembers if its fragment is attached; if two fragments share the same isMale
            // value, the later one in the list overwrites the earlier.
            val fragments = supportFragmentManager.fragments
            fragments.forEach { fragment ->
                if (fragment is GroupSelectMemberListFragment) {
                    if (fragment.isMale) {
                        mPresenter.selectMembers.men_members = fragment.getSelectedMembers()
                    } else {
                        mPresenter.selectMembers.women_members = fragment.getSelectedMembers()
                    }
                }
            }

            // An empty selection shows a hint and keeps the screen open.
            if (mPresenter.selectMembers.isEmpty()) {
                showToast(this, R.string.string_please_select_member)
                return@setOnClickListener
            }

            // Capped at 16: for example 16 picked members pass, while 17 show the limit toast and
            // nothing is returned.
            if (mPresenter.selectMembers.size > 16) {
                showToast(this, R.string.string_member_select_16)
                return@setOnClickListener
            }

            // The caller reads the whole selection back from the "group_data_bean" extra with
            // RESULT_OK.
            val intent = Intent()
            intent.putExtra("group_data_bean", mPresenter.selectMembers)
            setResult(RESULT_OK, intent)
            finishPage()
        }

        mPresenter.initData()
    }

    override fun setupTabs(titles: List<String>, creator: TabCreator.Factory) {
        // A limit equal to the tab count keeps every tab's fragment alive, so the confirm listener
        // can find each list's selection even for tabs not on screen.
        mBinding.viewPager.offscreenPageLimit = titles.size
        mBinding.viewPager.adapter = TabPagerAdapter(supportFragmentManager, creator.createFragments())
        TabIndicatorHelper.setup(
            this,
            mBinding.magicIndicator,
            mBinding.viewPager,
            titles,
            false,
            R.color.color_5B23FF,
            DensityUtil.dp2px(this, 4F),
            R.color.color_9E7CFF,
            R.color.color_5B23FF,
            DensityUtil.dp2px(this, 17F),
            DensityUtil.dp2px(this, 20F),
            Typeface.DEFAULT_BOLD
        )
    }
}

/*
 * Builds the member picker for a team. initData reads the team id and the earlier choice from the
 * host activity's intent, fetches all members, splits them by sex and asks the view to set up two
 * tabs. Each tab is a GroupSelectMemberListFragment. Its arguments hold that tab's members,
 * already ticked, along with the chosen members.
 */
package app.core.client.message.group.presenter

import android.app.Activity
import app.core.main.api.ApiUrls
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.core.base.mvp.presenter.BasePresenter
import app.core.common.net.client.GsonRequest
import app.core.common.pager.TabCreator
import cn.lannenia.maybe.R
import cn.lannenia.maybe.message.group.api.GroupApi
import cn.lannenia.maybe.message.group.bean.GroupMemberBean
import cn.lannenia.maybe.message.group.bean.GroupMemberSelectListBean
import cn.lannenia.maybe.message.group.ui.GroupSelectMemberListFragment
import family.apply.view.GroupSelectMemberView

/**
 * The group member picker: loads the team's members, one tab for the women and one for the men, each
 * starting with the members chosen before (the "group_data_bean" extra) already ticked.
 */
class GroupSelectMemberPresenter : BasePresenter<GroupSelectMemberView>() {
    val selectMembers = GroupMemberSelectListBean(ArrayList(), ArrayList())

    fun initData() {
        // mContext must be an Activity here, or the cast throws.
        val intent = (mContext as Activity).intent
        val teamId = intent.getLongExtra("team_id", 0)
        // A missing extra, or one of another type, becomes null through the safe cast, so no
        // member starts ticked.
        val chosen = intent.getSerializableExtra("group_data_bean") as? GroupMemberSelectListBean
        GroupApi.get(mContext, ApiUrls.GROUP_MEMBER_ALL, mapOf("team_id" to teamId),
            GsonRequest<List<GroupMemberBean>>(List::class.java, GroupMemberBean::class.java)) { members ->
            val view = mView ?: return@get
            // Only sex 0 goes to the women's tab; every other value goes to the men's. A null
            // response gives two empty tabs.
            val women = ArrayList(members.orEmpty().filter { it.sex == 0 })
            val men = ArrayList(members.orEmpty().filter { it.sex != 0 })
            val titles = listOf(mContext.getString(R.string.group_select_women), mContext.getString(R.string.group_select_men))
            // The fragments are built only when the factory is asked for them, from the two lists
            // captured here.
            view.setupTabs(titles, object : TabCreator.Factory {
                override fun createFragments(): List<Fragment> =
                    listOf(tab(women, chosen?.women_members, false), tab(men, chosen?.men_members, true))
            })
        }
    }

    private fun tab(members: ArrayList<GroupMemberBean>, chosen: List<GroupMemberBean>?, male: Boolean): Fragment {
        val selected = ArrayList(chosen.orEmpty())
        // Members are matched by uid, not by object. For example, chosen uids [7] tick only the
        // member whose uid is 7.
        members.forEach { member -> member.isSelected = selected.any { it.uid == member.uid } }
        val args = Bundle()
        args.putParcelableArrayList("list", members)
        args.putParcelableArrayList("selected_list", selected)
        args.putBoolean("is_male", male)
        return GroupSelectMemberListFragment().apply { arguments = args }
    }
}

/*
 * Shows a single, unpaged list of people who can be invited to a group. onCreate reads the
 * IS_FRIENDS and group_id arguments. loadData asks the presenter for the list using the friends
 * flag. The adapter binds each row with avatar, nickname, an age and sex tag, and an invite
 * button. Tapping the button has the presenter invite that uid into groupId. The payload path can
 * switch a single row to its invited look without a full rebind.
 */
package cn.lannenia.maybe.message.group.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import app.core.base.EmptyView2
import app.base.list.BaseListFragment
import app.core.feature.message.group.presenter.GroupInviteMemberPresenter
import app.core.feature.message.group.view.GroupInviteMemberView
import app.ui.util.*
import app.ui.anim.EmptyStateView
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.message.group.bean.GroupMemberBean
import cn.lannenia.maybe.view.TagTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**成员邀请*/
class GroupInviteMemberListFragment : BaseListFragment<GroupInviteMemberPresenter, GroupInviteMemberView, GroupMemberBean, BaseViewHolder>(), GroupInviteMemberView {

    companion object {}
    private var isFriends: Boolean = false
    private var groupId : Long = 0L

    override fun createAdapter(): BaseQuickAdapter<GroupMemberBean, BaseViewHolder> {
        return MemberListAdapter(ArrayList())
    }

    inner class MemberListAdapter(data: MutableList<GroupMemberBean>) :
            BaseQuickAdapter<GroupMemberBean, BaseViewHolder>(R.layout.layout_invite_member_list, data) {
        /**
         * Partial rebind: only String payloads equal to "MODIFY_HAS_INVITE" change the row, and
         * any other payload is ignored here.
         */
        override fun convertPayloads(helper: BaseViewHolder, item: GroupMemberBean?, payloads: MutableList<Any>) {
            super.convertPayloads(helper, item, payloads)
            payloads.forEach {
                if (it is String) {
                    when (it) {
                        "MODIFY_HAS_INVITE" -> {
                            helper.setText(R.id.member_is_invite, "已邀请")
                            helper.setBackgroundRes(R.id.member_is_invite, R.drawable.only_radius_strokeff32_16)
                        }
                    }
                }
            }
        }

        override fun convert(helper: BaseViewHolder, item: GroupMemberBean?) {
            if (item != null) {
                helper.setText(R.id.member_nick_name, item.nick ?: "")
                helper.getView<NetImageView>(R.id.member_avatar).loadImage(item.avatar
                        ?: "", R.drawable.small_default_avatar)
                // A full bind always sets the not-yet-invited label and background, so the invited
                // look comes only from the payload path.
                helper.setText(R.id.member_is_invite, "发送邀请")
                helper.setBackgroundRes(R.id.member_is_invite, R.drawable.only_radius_strokeff_16)
                addTagViews(helper, item)
                // Registers the button for child clicks so onItemChildClick receives taps on it.
                helper.addOnClickListener(R.id.member_is_invite)
            }
        }

        private fun addTagViews(helper: BaseViewHolder, item: GroupMemberBean) {
            val tagView = helper.getView<LinearLayoutCompat>(R.id.tag_layout)
            // Rows are recycled, so old tags are cleared first; without this, each bind would add
            // another tag.
            tagView.removeAllViews()
            val layoutParams = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT)
            // Adds a 4dp right margin after each tag.
            layoutParams.setMargins(0, 0, dp2px(4),0)
            val sex = item.sex
            // Only sex 0 gets the woman icon and pink colour; any other value, for example 2, gets
            // the man icon and blue.
            val sexRes = if (sex == 0) R.drawable.icon_sex_woman else R.drawable.icon_sex_man
            val sexColor = if (sex == 0) R.color.pink_FF9CBF else R.color.blue_11BCFF
            val tagColor = getColor(sexColor)
            tagView.addView(TagTextView(mContext, tagColor, tagColor, item.age.toString(), sexRes), layoutParams)
        }
    }

    override fun createEmptyView(): EmptyView2 {
        // The friends list has its own empty-state message; other lists use the default empty
        // view.
        return if(isFriends) {
            EmptyStateView.create(context,"暂无密友，多聊天互动就能成为密友哦～")
        }else{
            EmptyStateView.create(context)
        }
    }

    override fun isLoadMoreEnabled(): Boolean = false

    override fun loadData(showLoading: Boolean, lastId: Int, isReload: Boolean) {
        // lastId and isReload are not passed on, so every load refetches the whole list.
        presenter.getData(isFriends, showLoading)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        val item = getItem(position)
        when(view.id) {
            // A null uid is sent as 0L.
            R.id.member_is_invite -> presenter?.inviteMember(groupId, item.uid ?: 0L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave the list in non-friends mode.
        isFriends = arguments?.getBoolean("IS_FRIENDS",false)?: false
        // Falls back to 0 when there are no arguments or no "group_id" key; that 0 is then used in
        // invite calls.
        groupId = arguments?.getLong("group_id") ?: 0L
    }

    override fun getViewClass(): Class<GroupInviteMemberView> = GroupInviteMemberView::class.java

    override fun getPresenterClass(): Class<GroupInviteMemberPresenter> = GroupInviteMemberPresenter::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is set up only after the fragment's view exists.
        initList()
    }

    private var cachedViews: HashMap<*,*>? = null

    fun clearCachedViews() {
        if (cachedViews != null) {
            cachedViews!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}

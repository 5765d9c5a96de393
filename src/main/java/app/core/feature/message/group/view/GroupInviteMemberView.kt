package app.core.feature.message.group.view

import app.core.base.mvp.view.BaseView
import cn.lannenia.maybe.message.group.bean.GroupMemberBean

/** A list of people to invite into the family; the list page's own members serve it. */
interface GroupInviteMemberView : BaseView {
    fun setData(list: List<GroupMemberBean>, isLoadMore: Boolean, hasNext: Boolean)
    fun getData(): List<GroupMemberBean>
    fun notifyItemChanged(position: Int, payload: Any)
    fun showToast(message: String)
}

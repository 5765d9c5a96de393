package core.app.main.module.group.view

import app.core.base.mvp.view.BaseView
import cn.lannenia.maybe.message.group.bean.GroupMemberBean

/** The family's member list. */
interface GroupMemberView : BaseView {
    fun onMembersLoaded(list: List<GroupMemberBean>, isFirst: Boolean, hasMore: Boolean)
    /** A member was made (isAdd) or unmade a vice-leader; position is where its row was. */
    fun onMemberTypeChanged(isAdd: Boolean, uid: Long, position: Int)
    /** Loading the first page failed. */
    fun onRetry()
    fun showToast(message: String)
}

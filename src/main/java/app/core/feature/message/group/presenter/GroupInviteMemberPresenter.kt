/*
 * getData fetches either friends or recent chat partners, depending on isFriends, and replaces the
 * view's list with the result. On error the view gets an empty list. inviteMember posts the
 * invitation, and on success refreshes only the row of the invited uid with the MODIFY_HAS_INVITE
 * payload.
 */
package app.core.feature.message.group.presenter

import app.core.base.mvp.presenter.BasePresenter
import app.core.main.api.ApiUrls
import app.core.common.net.client.GsonRequest
import app.core.feature.message.group.view.GroupInviteMemberView
import cn.lannenia.maybe.message.group.api.GroupApi
import cn.lannenia.maybe.message.group.bean.GroupMemberBean

/** Loads the user's friends (or the people of their recent chats) and sends one of them the family's invitation. */
class GroupInviteMemberPresenter : BasePresenter<GroupInviteMemberView>() {

    fun getData(isFriends: Boolean, showLoading: Boolean) {
        GroupApi.get(mContext, ApiUrls.GROUP_INVITE_LIST, mapOf("is_friends" to isFriends),
            GsonRequest<List<GroupMemberBean>>(List::class.java, GroupMemberBean::class.java),
            { mView?.setData(emptyList(), false, false) }) { list ->
            mView?.setData(list.orEmpty(), false, false)
        }
    }

    fun inviteMember(groupId: Long, uid: Long) {
        GroupApi.post(mContext, ApiUrls.GROUP_INVITE, mapOf("group_id" to groupId, "uid" to uid), { e ->
            mView?.showToast(e.message.orEmpty())
        }) {
            // If the view is gone when the reply arrives, nothing is updated.
            val view = mView ?: return@post
            // Searches the view's current list, so only the first row with this uid changes; -1
            // means that person is no longer listed.
            val position = view.getData().indexOfFirst { it.uid == uid }
            // The payload lets the adapter rebind only the invite state of that row instead of the
            // whole item.
            if (position >= 0) view.notifyItemChanged(position, "MODIFY_HAS_INVITE")
        }
    }
}

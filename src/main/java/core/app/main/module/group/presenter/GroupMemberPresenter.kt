/*
 * Loads the family's members twenty at a time and passes each page to the view. It also posts role
 * changes, mutes and removals, and shows any server error as a toast. A successful role change or
 * removal sets a flag that needRefreshProfile reports; a mute does not set it. The caller's role
 * comes from outside through setMyType and decides isOwner and isManager. handleMemberList
 * reorders the caller's own list after a role change so that vice-leaders stay above plain
 * members.
 */
package core.app.main.module.group.presenter

import app.core.base.mvp.presenter.BasePresenter
import app.core.main.api.ApiUrls
import app.core.common.net.client.GsonRequest
import app.core.common.net.error.ApiException
import cn.lannenia.maybe.bean.BasePageBean
import cn.lannenia.maybe.message.group.api.GroupApi
import cn.lannenia.maybe.message.group.bean.GroupMemberBean
import core.app.main.module.group.view.GroupMemberView

/**
 * The family's members, paged, and what the owner (OWNER) or a vice-leader (ADMIN) does to them: make or
 * unmake vice-leaders (owner only), mute and put out. A change marks the family's profile for a refresh.
 */
class GroupMemberPresenter : BasePresenter<GroupMemberView>() {
    /**
     * Empty until setMyType is called, so isOwner and isManager both read false before that.
     */
    private var myType = ""
    private var changed = false

    val isOwner: Boolean
        get() = myType == "OWNER"

    val isManager: Boolean
        get() = myType == "ADMIN"

    fun setMyType(type: String) {
        myType = type
    }

    fun needRefreshProfile(): Boolean = changed

    fun getMemberList(groupId: Long, page: Int, isFirst: Boolean) {
        // A failed load asks for a retry only when it is the first page; a failure on a later page
        // is silent. A missing body gives an empty list and reports no further pages.
        GroupApi.get(mContext, ApiUrls.GROUP_MEMBER_LIST, mapOf("group_id" to groupId, "page" to page, "size" to 20),
            GsonRequest<BasePageBean<GroupMemberBean>>(BasePageBean::class.java, GroupMemberBean::class.java),
            { if (isFirst) mView?.onRetry() }) { data ->
            mView?.onMembersLoaded(data?.content.orEmpty(), isFirst, data?.has_next ?: false)
        }
    }

    fun addManager(position: Int, uid: Long, groupId: Long) = setManager(true, position, uid, groupId)

    fun removeManager(position: Int, uid: Long, groupId: Long) = setManager(false, position, uid, groupId)

    private fun setManager(add: Boolean, position: Int, uid: Long, groupId: Long) {
        GroupApi.post(mContext, ApiUrls.GROUP_MEMBER_MANAGER, mapOf("group_id" to groupId, "uid" to uid, "add" to add), ::toast) {
            changed = true
            mView?.onMemberTypeChanged(add, uid, position)
        }
    }

    fun muteMember(uid: Long, groupId: Long, mute: Boolean, done: (Boolean) -> Unit) {
        GroupApi.post(mContext, ApiUrls.GROUP_MEMBER_MUTE, mapOf("group_id" to groupId, "uid" to uid, "mute" to mute), ::toast) {
            done(mute)
        }
    }

    fun kickMember(uid: Long, groupId: Long, done: () -> Unit) {
        GroupApi.post(mContext, ApiUrls.GROUP_MEMBER_KICK, mapOf("group_id" to groupId, "uid" to uid), ::toast) {
            changed = true
            done()
        }
    }

    /** Moves a member made vice-leader up behind the last vice-leader, or one unmade down before the first plain member. */
    fun handleMemberList(isAdd: Boolean, position: Int, bean: GroupMemberBean, data: MutableList<GroupMemberBean>) {
        bean.isManager = isAdd
        data.removeAt(position)
        val firstMember = data.indexOfFirst { it.isMember }
        // The member is removed before the search, so it never counts itself. E.g. with [owner,
        // admin A, B, C], promoting C at 3 gives [owner, A, C, B], and demoting A at 1 gives
        // [owner, A, B, C]. With no plain member left, it goes last. The position must be a valid
        // index.
        data.add(if (firstMember < 0) data.size else firstMember, bean)
    }

    private fun toast(e: ApiException) {
        mView?.showToast(e.message.orEmpty())
    }
}

/*
 * Keeps the family id and inviter set by the page, loads the profile and caches the last result,
 * then draws each part of the page from it according to the viewer's role in my_type. Editing and
 * the member list open through routes that carry the cached values. Mute, apply, leave and disband
 * post to the server and show failures as toasts. Leaving or disbanding posts a GroupUpdateEvent
 * and closes the hosting activity.
 */
package core.kit.app.module.group.presenter

import android.app.Activity
import app.core.main.api.ApiUrls
import android.os.Bundle
import app.core.base.mvp.presenter.BasePresenter
import app.core.common.net.client.GsonRequest
import app.core.feature.event.GroupUpdateEvent
import cn.lannenia.maybe.R
import cn.lannenia.maybe.message.group.api.GroupApi
import cn.lannenia.maybe.message.group.bean.GroupMemberBean
import cn.lannenia.maybe.message.group.bean.GroupProfileBean
import cn.lannenia.maybe.message.group.bean.PostGroupBody
import core.kit.app.module.group.view.GroupProfileView
import deeplink.RouterUtils
import org.greenrobot.eventbus.EventBus

/**
 * A family's profile: loads it and shows it by the viewer's role. A member enters the family's chat from
 * the bottom button and may leave (the owner disbands); anyone else applies to join. The owner edits the
 * family; the owner and vice-leaders see the member list with their role.
 */
class GroupProfileViewModel : BasePresenter<GroupProfileView>() {
    private var groupId = 0L
    private var inviteUid = 0L
    private var profile: GroupProfileBean? = null

    /**
     * Reads "NONE" before any profile has loaded or when the server sends no role, so every role
     * check treats the viewer as an outsider until then.
     */
    private val myType: String
        get() = profile?.my_type ?: "NONE"

    private val isMember: Boolean
        get() = myType != "NONE"

    fun setGroupData(groupId: Long, inviteUid: Long) {
        this.groupId = groupId
        this.inviteUid = inviteUid
    }

    fun isCurrentGroup(id: Long): Boolean = id == groupId

    @JvmOverloads
    fun getGroupProfile(isRefresh: Boolean = false) {
        // A refresh skips the full loading view, but both outcomes still call hideLoading.
        if (!isRefresh) mView?.showLoading()
        GroupApi.get(mContext, ApiUrls.GROUP_PROFILE, mapOf("group_id" to groupId), GsonRequest(GroupProfileBean::class.java), { e ->
            mView?.hideLoading()
            mView?.showLoadError(e.message.orEmpty())
        }) { bean ->
            mView?.hideLoading()
            // A null result still replaces the cached profile, after which role checks fall back
            // to outsider and nothing is redrawn.
            profile = bean
            if (bean != null) show(bean)
        }
    }

    private fun show(bean: GroupProfileBean) {
        val view = mView ?: return
        view.showGroupInfo(bean.group_cover.orEmpty(), bean.group_name.orEmpty(), "ID:${bean.group_id}", bean.group_desc.orEmpty(),
            mContext.getString(R.string.group_member_count, bean.member_count))
        // Tags are passed on only when there is at least one; with an empty or missing list,
        // showTags is not called.
        bean.group_tags?.takeIf { it.isNotEmpty() }?.let { view.showTags(it) }
        view.showVoiceRooms(!bean.voice_rooms.isNullOrEmpty(), bean.voice_rooms ?: ArrayList())
        view.showMuteSetting(isMember, bean.mute_message)
        val members = ArrayList<GroupMemberBean>()
        bean.members.orEmpty().forEach { member ->
            member.memberType = member.typeTitle
            member.memberTypeBgRes = when {
                member.isOwner -> R.drawable.bg_group_owner
                member.isManager -> R.drawable.bg_group_admin
                else -> 0
            }
            members.add(member)
        }
        // When the server sends fewer members than it counts, a placeholder marked isMore ends the
        // list. E.g. member_count 30 with 8 members gives 9 entries, and the last one is the
        // placeholder.
        if (bean.member_count > members.size) {
            members.add(GroupMemberBean(0, null, false, mContext.getString(R.string.group_member_more), false, 0, null, 0,
                null, false, null, 0, false, false).apply { isMore = true })
        }
        view.showMembers(members.isNotEmpty(), members)
        // Editing is for the owner only. The data entry shows for any role except NONE, and only
        // when the data link is not empty.
        view.showGroupActions(myType == "OWNER", myType != "NONE" && !bean.data_link.isNullOrEmpty(), bean.data_link.orEmpty())
        view.showExtraInfo(bean.reputation, bean.wealth)
        // Membership is checked before a pending application, so a member who once applied still
        // sees the enter-chat button.
        when {
            isMember -> view.showBottomAction(true, mContext.getString(R.string.group_enter_chat), false)
            bean.applied -> view.setBottomButton(true, mContext.getString(R.string.group_applied))
            else -> view.showBottomAction(true, mContext.getString(R.string.group_apply_join), false)
        }
        val owner = myType == "OWNER"
        // The owner disbands and anyone else leaves. owner is fixed at this redraw, so a role
        // change takes effect only after the next load.
        view.showDisbandButton(isMember, owner) { if (owner) leave(ApiUrls.GROUP_DISBAND) else leave(ApiUrls.GROUP_EXIT) }
    }

    fun updateGroupProfile(name: String?, declaration: String?, cover: String?) {
        // Only the cached copy changes and nothing is redrawn; with no profile loaded, the call
        // does nothing.
        profile?.group_name = name
        profile?.group_desc = declaration
        profile?.group_cover = cover
    }

    fun toGroupEdit() {
        val bean = profile ?: return
        val body = PostGroupBody()
        body.group_id = bean.group_id
        body.name = bean.group_name
        body.cover = bean.group_cover
        body.declaration = bean.group_desc
        val args = Bundle()
        args.putParcelable("group_chat_info_body", body)
        RouterUtils.navigate("/message/create_group", args)
    }

    fun toMemberList() {
        val args = Bundle()
        args.putLong("group_id", groupId)
        args.putString("group_member_type", myType)
        RouterUtils.navigate("/message/group_member_list", args)
    }

    fun switchGroupMuteStatus(mute: Boolean) {
        // Success does nothing further; only a failure reaches the view, as a toast.
        GroupApi.post(mContext, ApiUrls.GROUP_MUTE_MESSAGE, mapOf("group_id" to groupId, "mute" to mute), { e ->
            mView?.showToast(e.message.orEmpty())
        }) {}
    }

    fun onClickBottomAction() {
        val bean = profile ?: return
        if (isMember) {
            RouterUtils.openGroupChat(bean.group_id, bean.group_name, bean.group_im_id)
            return
        }
        // inviteUid is 0 unless setGroupData supplied one.
        GroupApi.post(mContext, ApiUrls.GROUP_APPLY, mapOf("group_id" to groupId, "invite_uid" to inviteUid), { e ->
            mView?.showToast(e.message.orEmpty())
        }) {
            // Only the button changes; the cached profile keeps its applied flag until the next
            // load replaces it.
            mView?.setBottomButton(true, mContext.getString(R.string.group_applied))
        }
    }

    /** Leaves (or disbands) the family; the page closes and the family's other screens load again. */
    private fun leave(path: String) {
        GroupApi.post(mContext, path, mapOf("group_id" to groupId), { e -> mView?.showToast(e.message.orEmpty()) }) {
            // The event carries this family's id. The page closes only when the context is an
            // Activity; otherwise it stays open.
            EventBus.getDefault().post(GroupUpdateEvent(groupId))
            (mContext as? Activity)?.finish()
        }
    }
}

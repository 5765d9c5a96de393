/*
 * Lists what the profile view model calls to draw the page. Each call sets one part from the
 * loaded profile, and the show flags decide what is visible.
 */
package core.kit.app.module.group.view

import app.core.base.mvp.view.BaseView
import cn.lannenia.maybe.bean.VoiceRoomListBean
import cn.lannenia.maybe.message.group.bean.GroupMemberBean
import cn.lannenia.maybe.message.group.bean.GroupReputationBean
import cn.lannenia.maybe.message.group.bean.GroupTagBean
import cn.lannenia.maybe.message.group.bean.GroupWealthBean

/** The family profile page. */
interface GroupProfileView : BaseView {
    fun showLoadError(message: String)
    fun showTags(tags: MutableList<GroupTagBean>)
    /**
     * uid receives the text "ID:" followed by the family id, and memberCount arrives already
     * formatted.
     */
    fun showGroupInfo(icon: String, name: String, uid: String, sign: String, memberCount: String)
    fun showVoiceRooms(show: Boolean, voiceRoomList: MutableList<VoiceRoomListBean>)
    fun showMuteSetting(showMute: Boolean, isMute: Boolean)
    fun showMembers(showList: Boolean, members: MutableList<GroupMemberBean>)
    fun showGroupActions(showEdit: Boolean, showData: Boolean, groupDataLink: String)
    fun showExtraInfo(reputation: GroupReputationBean?, wealth: GroupWealthBean?)
    fun showBottomAction(isAction: Boolean, actionText: String?, isExit: Boolean)
    /**
     * Called with disable true and the applied text once the user has applied to join.
     */
    fun setBottomButton(disable: Boolean, text: String)
    /**
     * The callback disbands the family when isGroupCreate is true and leaves it otherwise.
     */
    fun showDisbandButton(show: Boolean, isGroupCreate: Boolean, callback: () -> Unit)
    fun showLoading()
    fun hideLoading()
    fun showToast(text: String)
}

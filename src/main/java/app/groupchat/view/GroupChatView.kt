/*
 * Declares what a group chat presenter can ask its screen to do; the screen implements it and the
 * presenter drives it with group, voice-room, gift and message data.
 */
package app.groupchat.view

import app.core.base.mvp.view.BaseView
import app.im.model.ChatRoomMessageWrapper
import app.module.im.session.ConversationItem
import cn.lannenia.im.bean.keep.GroupVoiceRoomInfoBean
import cn.lannenia.im.custom.command.ChatRoomEnterAttachment
import cn.lannenia.im.custom.command.GiftChatRoomAttachment
import cn.lannenia.maybe.message.group.bean.GroupChatInfo

/** The group chat screen, as its presenter sees it. */
interface GroupChatView : BaseView {
    /**
     * The message may be null, so implementations must show the result without relying on a text.
     */
    fun onGroupCheckInDone(message: String?)

    /** firstRender false hides the voice-room entrance. */
    fun updateVoiceRoomState(muted: Boolean, firstRender: Boolean = true)

    fun showEnterAnimation(wrapper: ChatRoomMessageWrapper, attachment: ChatRoomEnterAttachment)

    fun showRedPacketCount(count: Int?)

    fun bindGroupInfo(info: GroupChatInfo)

    /**
     * The bean is nullable; implementations must cope with null.
     */
    fun bindVoiceRoom(bean: GroupVoiceRoomInfoBean?)

    fun showGiftMessage(group: ConversationItem?, attachment: GiftChatRoomAttachment?)
}

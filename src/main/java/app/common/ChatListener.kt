package app.common

import app.core.common.net.error.ApiException
import app.module.im.session.ConversationItem

/** A chat screen as its chat kit reports to it: filtered messages, actions, links and send errors. */
interface ChatListener {
    fun onReceiveFilterMsg(message: ConversationItem)

    fun setUnreadCount(count: Int)

    fun onActionClick(action: String?)

    fun openUrl(url: String?)

    fun handleSendError(error: ApiException?)

    /** How the screen shows its messages (0: the plain list). */
    fun getDisplayMode(): Int
}

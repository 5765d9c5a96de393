package app.core.main.dialog

import android.content.Context
import app.chat.guide.BaseDialog2
import cn.lannenia.maybe.bean.func.ChatPrice

/** Lets the user pick a voice or a video call with the other side, as its call settings allow. */
class ChatPriceDialog(context: Context, setup: (ChatPriceDialog) -> Unit) : BaseDialog2(context) {
    private var audioChat: (() -> Unit)? = null
    private var videoChat: (() -> Unit)? = null

    init {
        setup(this)
    }

    fun onAudioChat(action: () -> Unit) {
        audioChat = action
    }

    fun onVideoChat(action: () -> Unit) {
        videoChat = action
    }

    fun show(price: ChatPrice, isFemale: Boolean, intimacy: Int, fromChat: Boolean) {
        show()
    }
}

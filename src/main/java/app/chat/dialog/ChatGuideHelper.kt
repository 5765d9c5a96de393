package app.chat.dialog

import android.content.Context

/** Holds what a chat guide does when its audio or video call entry is chosen. */
class ChatGuideHelper(val context: Context, init: ChatGuideHelper.() -> Unit) {
    var audioClick: (() -> Unit)? = null
    var videoClick: (() -> Unit)? = null

    init {
        init()
    }

    fun onAudioClick(block: () -> Unit) {
        audioClick = block
    }

    fun onVideoClick(block: () -> Unit) {
        videoClick = block
    }
}

package app.core.main.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.chat.guide.BaseDialog2
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.func.ChatPrice

/**
 * Lets the user pick a voice or a video call with the other side; a kind the other side's call settings
 * turn off cannot be picked. [setup] sets the actions of the two choices.
 */
class ChatPriceDialog(context: Context, setup: (ChatPriceDialog) -> Unit) : BaseDialog2(context) {
    private var audioChat: (() -> Unit)? = null
    private var videoChat: (() -> Unit)? = null

    init {
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setGravity(Gravity.BOTTOM)
        setup(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_chat_price)
        findViewById<View>(R.id.tv_audio).setOnClickListener { dismiss(); audioChat?.invoke() }
        findViewById<View>(R.id.tv_video).setOnClickListener { dismiss(); videoChat?.invoke() }
    }

    fun onAudioChat(action: () -> Unit) {
        audioChat = action
    }

    fun onVideoChat(action: () -> Unit) {
        videoChat = action
    }

    fun show(price: ChatPrice, isFemale: Boolean, intimacy: Int, fromChat: Boolean) {
        show()
        findViewById<View>(R.id.tv_audio).isEnabled = price.call_audio
        findViewById<View>(R.id.tv_video).isEnabled = price.call_video
    }
}

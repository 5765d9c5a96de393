package app.core.main.dialog

import android.content.Context
import app.chat.guide.BaseDialog2

/** Sends a lucky red packet: the diamonds, the number of shares and a message. */
class JigsawRedPacketDialog(context: Context) : BaseDialog2(context) {
    fun show(onSend: (Int, Int, String) -> Unit) {
        show()
    }
}

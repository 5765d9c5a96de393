package app.core.main.dialog

import android.content.Context
import app.chat.guide.BaseDialog2
import cn.lannenia.maybe.bean.CommonRedPackageBean

/** A chat red packet to open; opening runs [onOpen]. */
class ChatRedPacketDialog(context: Context) : BaseDialog2(context) {
    fun show(bean: CommonRedPackageBean, type: String, onOpen: () -> Unit) {
        show()
    }
}

package app.core.main.dialog

import android.content.Context
import cn.lannenia.maybe.bean.CommonRedPackageBean

/** A chat red packet: the cash red-packet dialog, then [onShown] (the caller closes it when it likes). */
class ChatRedPacketDialog(context: Context) : CommonRedPacketDialog(context) {
    fun show(bean: CommonRedPackageBean, type: String, onShown: () -> Unit) {
        show(bean, type, false)
        onShown()
    }
}

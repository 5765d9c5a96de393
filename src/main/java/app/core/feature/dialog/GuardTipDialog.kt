package app.core.feature.dialog

import android.content.Context
import app.chat.guide.BaseDialog2
import cn.lannenia.maybe.bean.Guard

/** A guard notice: who guards, the text and a button that opens the notice's link. */
class GuardTipDialog(context: Context) : BaseDialog2(context) {
    fun show(guard: Guard, uid: Long) {
        show()
    }
}

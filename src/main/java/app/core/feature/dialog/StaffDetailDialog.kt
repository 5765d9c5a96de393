package app.core.feature.dialog

import android.content.Context
import app.chat.guide.BaseDialog2

/** The whole text of a staff notice. */
class StaffDetailDialog(context: Context) : BaseDialog2(context) {
    fun show(content: String?, extra: String?, cancelable: Boolean) {
        show()
    }
}

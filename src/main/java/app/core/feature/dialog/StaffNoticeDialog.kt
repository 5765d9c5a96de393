package app.core.feature.dialog

import android.content.Context
import app.chat.guide.BaseDialog2

/** A notice from the staff; its button opens the detail. */
class StaffNoticeDialog(context: Context) : BaseDialog2(context) {
    fun show(content: String?, extra: String?, onDetail: () -> Unit) {
        show()
    }

    fun close() {
        dismiss()
    }
}

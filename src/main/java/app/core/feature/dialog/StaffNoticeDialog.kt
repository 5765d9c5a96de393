/*
 * Shows a staff notice with OK on the cancel side and a details button on the confirm side.
 */
package app.core.feature.dialog

import android.content.Context
import app.chat.guide.CommonDialog
import app.core.main.dialog.DialogCallback
import cn.lannenia.maybe.R

/** A notice from the staff (title [extra]); its button runs [onDetail], which opens the whole text. */
class StaffNoticeDialog(context: Context) : CommonDialog(context) {
    fun show(content: String?, extra: String?, onDetail: () -> Unit) {
        setTitleText(extra)
        setMessageText(content)
        setCancelText(context.getString(R.string.popup_ok))
        setConfirmText(context.getString(R.string.popup_staff_detail))
        // With dismiss-on-confirm turned off, only onCancel and close call dismiss here. The
        // notice stays up while onDetail opens the details, and the caller closes it later with
        // close.
        setDismissOnConfirm(false)
        setCallback(object : DialogCallback {
            override fun onConfirm() {
                onDetail()
            }

            override fun onCancel(clicked: Boolean) {
                dismiss()
            }
        })
        showDialog()
    }

    fun close() {
        dismiss()
    }
}

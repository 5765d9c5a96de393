package app.chat.guide

import android.content.Context
import app.core.main.dialog.DialogCallback

/** A tip dialog of the shared frame (title, message, buttons) whose confirm can run a listener. */
class GuideDialog(context: Context) : CommonDialog(context) {

    fun setConfirmListener(listener: ConfirmClickListener) {
        setCallback(object : DialogCallback {
            override fun onConfirm() {
                listener.onConfirm()
            }
        })
    }
}

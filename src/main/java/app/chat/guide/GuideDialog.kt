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

    /** The callback hears the confirm (with the check box's state, none here) and binds the content. */
    fun setCallBack(callback: GuideDialogCallback<Any?>) {
        setCallback(object : DialogCallback {
            override fun onBind(content: app.core.main.dialog.DialogContent?) = callback.onBindContent(content)
            override fun onConfirm() = callback.onConfirm(false)
        })
    }

    /** Shows the dialog unless its activity is going away. */
    fun showSafely() {
        val activity = context as? android.app.Activity
        if (activity == null || !activity.isFinishing) showDialog()
    }
}

package app.core.feature.dialog

import android.app.Activity
import app.avchat.DirectCallHelper
import app.chat.guide.CommonDialog
import app.core.main.dialog.DialogCallback
import cn.lannenia.im.custom.command.CallbackAttachment
import cn.lannenia.maybe.R

/** The other side hung up by mistake: the prompt and a button that calls back (call_type 1 video, else voice). */
class CallbackDialog(private val activity: Activity) : CommonDialog(activity) {
    fun show(command: CallbackAttachment) {
        setMessageText(command.remind_tip)
        setCancelText(activity.getString(R.string.popup_later))
        setConfirmText(activity.getString(R.string.popup_callback_confirm))
        setCallback(object : DialogCallback {
            override fun onConfirm() {
                DirectCallHelper(activity).startCall(activity, command.male_uid, "CALLBACK", command.call_type == 1)
            }
        })
        showDialog()
    }
}

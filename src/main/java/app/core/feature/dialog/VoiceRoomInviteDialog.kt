/*
 * Sets a fixed invitation message with later and accept buttons, then shows the dialog; no title
 * is set. Accepting only runs the caller's onAccept, so taking the seat is up to the caller.
 */
package app.core.feature.dialog

import android.content.Context
import app.chat.guide.CommonDialog
import app.core.main.dialog.DialogCallback
import cn.lannenia.im.custom.command.VoiceRoomInviteAttachment
import cn.lannenia.maybe.R

/** An invitation onto a voice room's seat; accepting runs [onAccept]. */
class VoiceRoomInviteDialog(context: Context) : CommonDialog(context) {
    fun show(data: VoiceRoomInviteAttachment, onAccept: () -> Unit) {
        setMessageText(context.getString(R.string.popup_voice_room_invite))
        setCancelText(context.getString(R.string.popup_later))
        setConfirmText(context.getString(R.string.popup_voice_room_accept))
        setCallback(object : DialogCallback {
            override fun onConfirm() {
                onAccept()
            }
        })
        showDialog()
    }
}

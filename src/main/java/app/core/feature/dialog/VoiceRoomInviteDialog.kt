package app.core.feature.dialog

import android.content.Context
import app.chat.guide.BaseDialog2
import cn.lannenia.im.custom.command.VoiceRoomInviteAttachment

/** An invitation onto a voice room's seat; accepting runs [onAccept]. */
class VoiceRoomInviteDialog(context: Context) : BaseDialog2(context) {
    fun show(data: VoiceRoomInviteAttachment, onAccept: () -> Unit) {
        show()
    }
}

package app.core.feature.chat.voice

import android.app.Activity
import app.core.chat.session.voiceroom.VoiceRoomManager
import cn.lannenia.im.voiceroom.model.VoiceRoomSeat
import cn.lannenia.maybe.R

/**
 * The user's seat in the voice room they are in. No voice engine runs in this program, so only
 * whether the user holds a seat is kept.
 */
class VoiceRoomController {

    private var onSeat = false

    fun isOnSeat(): Boolean = onSeat

    /** status: non-zero while the user holds a seat. */
    fun onSeatStatusChanged(status: Int) {
        onSeat = status != 0
    }

    /** Takes the seat (index -1: any free one) in the room the user is in; onError gets why not. */
    fun joinSeat(activity: Activity, seat: VoiceRoomSeat, auto: Boolean, onError: (String) -> Unit) {
        if (VoiceRoomManager.getInstance().roomId <= 0) {
            onError(activity.getString(R.string.voice_room_not_entered))
            return
        }
        onSeat = true
    }

    /** Leaves the seat and the room. */
    fun leave(activity: Activity?, showTip: Boolean, quiet: Boolean) {
        onSeat = false
    }

    companion object {
        private val instance = VoiceRoomController()

        @JvmStatic
        fun getInstance(): VoiceRoomController = instance
    }
}

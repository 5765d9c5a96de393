package app.core.chat.session.voiceroom

import android.app.Activity

/**
 * The user's way into voice rooms. No voice-room engine runs in this program, so the user is never
 * held in another room and tryEnter lets entry go ahead.
 */
class VoiceRoomManager {

    fun tryEnter(activity: Activity, voiceRoomId: Long): Boolean = voiceRoomId > 0

    /** Whether entering voiceRoomId must be stopped: the opposite of tryEnter. */
    fun interceptEnter(activity: Activity, voiceRoomId: Long): Boolean = !tryEnter(activity, voiceRoomId)

    companion object {
        private val instance = VoiceRoomManager()

        @JvmStatic
        fun getInstance(): VoiceRoomManager = instance

        fun current(): VoiceRoomManager? = instance
    }
}

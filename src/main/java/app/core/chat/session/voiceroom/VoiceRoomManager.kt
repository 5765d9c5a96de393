package app.core.chat.session.voiceroom

import android.app.Activity

/**
 * The user's way into voice rooms. No voice-room engine runs in this program, so the user is never
 * held in another room and tryEnter lets entry go ahead; the room last let in is kept until reset.
 */
class VoiceRoomManager {

    /** The voice room the user was last let into, 0 when none. */
    var roomId: Long = 0
        private set

    fun tryEnter(activity: Activity?, voiceRoomId: Long): Boolean {
        if (voiceRoomId <= 0) {
            return false
        }
        roomId = voiceRoomId
        return true
    }

    /** Whether entering voiceRoomId must be stopped: the opposite of tryEnter. */
    fun interceptEnter(activity: Activity, voiceRoomId: Long): Boolean = !tryEnter(activity, voiceRoomId)

    companion object {
        private val instance = VoiceRoomManager()

        @JvmStatic
        fun getInstance(): VoiceRoomManager = instance

        fun current(): VoiceRoomManager? = instance

        /** Forgets the room (on leaving the app or signing out). */
        @JvmStatic
        fun reset() {
            instance.roomId = 0
        }
    }
}

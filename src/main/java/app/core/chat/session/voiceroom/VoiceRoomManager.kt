package app.core.chat.session.voiceroom

import android.app.Activity
import android.util.Log

/**
 * The user's way into voice rooms. The voice-room screen and its engine are not part of this
 * program, so no room can be entered: tryEnter says so and answers false.
 */
class VoiceRoomManager {

    fun tryEnter(activity: Activity, voiceRoomId: Long): Boolean {
        Log.w("VoiceRoomManager", "no voice room screen to enter room $voiceRoomId from $activity")
        return false
    }

    companion object {
        private val instance = VoiceRoomManager()

        fun getInstance(): VoiceRoomManager = instance
    }
}

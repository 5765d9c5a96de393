package app.module.main.message.room

/** The voice room the user is in now (0: none), and whether the user is living in it. */
class VoiceRoomSession {
    var roomId: Long = 0
    var living: Boolean = false

    fun isInRoom(): Boolean = roomId > 0

    fun isLiving(): Boolean = isInRoom() && living

    companion object {
        private val instance = VoiceRoomSession()

        fun getInstance(): VoiceRoomSession = instance
    }
}

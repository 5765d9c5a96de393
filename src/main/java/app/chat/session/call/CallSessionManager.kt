package app.chat.session.call

/** Where the user's call session is: whether the user sits in a voice room now. */
class CallSessionManager private constructor() {
    var inVoiceRoom = false

    fun isInVoiceRoom(): Boolean = inVoiceRoom

    companion object {
        private val instance = CallSessionManager()

        @JvmStatic
        fun getInstance(): CallSessionManager = instance
    }
}

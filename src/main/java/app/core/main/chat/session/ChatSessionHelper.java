package app.core.main.chat.session;

/**
 * The session's entry to the voice rooms. No voice-room engine is in the build yet: entering a room is always
 * allowed, and the router then opens the room's screen.
 */
public class ChatSessionHelper {

    public static final ChatSessionHelper holder = new ChatSessionHelper();

    /** The voice-room manager is this helper itself. */
    public ChatSessionHelper getVoiceRoomManager() {
        return this;
    }

    /** Whether the room may be entered now; info is the room when it is known already. */
    public boolean enterVoiceRoom(Object info, long roomId) {
        return true;
    }
}

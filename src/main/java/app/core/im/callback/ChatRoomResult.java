package app.core.im.callback;

/**
 * The IM chat room that was entered: its id.
 */
public class ChatRoomResult {
    public final String roomId;

    public ChatRoomResult(String roomId) {
        this.roomId = roomId;
    }
}

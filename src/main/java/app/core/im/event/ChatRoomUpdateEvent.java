package app.core.im.event;

/**
 * A chat room (by the server's room id) changed; its listeners are set up again.
 */
public class ChatRoomUpdateEvent {
    public long roomId;

    public ChatRoomUpdateEvent(long roomId) {
        this.roomId = roomId;
    }
}

package app.core.chat.event;

/** The user opened a chat room's screen. */
public class RoomJoinEvent {
    public final long roomId;

    public RoomJoinEvent(long roomId) {
        this.roomId = roomId;
    }
}

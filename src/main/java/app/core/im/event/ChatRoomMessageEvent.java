package app.core.im.event;

import app.module.im.session.ConversationItem;

/**
 * A message reached a chat room (by the server's room id).
 */
public class ChatRoomMessageEvent {
    public long roomId;
    public ConversationItem item;

    public ChatRoomMessageEvent(long roomId, ConversationItem item) {
        this.roomId = roomId;
        this.item = item;
    }
}

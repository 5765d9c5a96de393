package app.core.chat.event;

import app.core.im.model.ConversationItem;

/**
 * A conversation with an interacting friend changed.
 */
public class ChatRoomEvent {
    public ConversationItem item;

    public ChatRoomEvent(ConversationItem item) {
        this.item = item;
    }
}

package app.core.chat.event;

import app.module.im.session.ConversationItem;

/**
 * A conversation with an interacting friend changed.
 */
public class ChatRoomEvent {
    public ConversationItem item;

    public ChatRoomEvent(ConversationItem item) {
        this.item = item;
    }
}

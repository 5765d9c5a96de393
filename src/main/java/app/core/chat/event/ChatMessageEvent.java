package app.core.chat.event;

import app.module.im.session.ConversationItem;

/** A message was shown in a chat room (sent or received). */
public class ChatMessageEvent {
    public final ConversationItem message;
    public final long roomId;

    public ChatMessageEvent(ConversationItem message, long roomId) {
        this.message = message;
        this.roomId = roomId;
    }
}

package app.chat.input;

import app.core.im.model.AtUserInfo;
import app.module.im.session.ConversationItem;

/**
 * Receives the messages of one chat room (by its IM room id) once registered with ChatRoomRegistry.
 */
public abstract class ChatRoomListener {
    private final String chatId;
    public final Object host;

    public ChatRoomListener(String chatId, Object host) {
        this.chatId = chatId;
        this.host = host;
    }

    public String getChatID() {
        return chatId;
    }

    public abstract void onReceiveMessage(ConversationItem item);

    public abstract void onAtUser(AtUserInfo atUserInfo);
}

package app.chat.input;

import java.util.List;

import app.chat.user.AtUserInfo;
import app.core.chat.input.callback.ChatPanelCallback;
import app.module.im.session.ConversationItem;

/**
 * Receives the messages of one chat room (by its IM room id) once registered with
 * ChatRoomRegistry, and what the chat's input bar reports: its buttons go to the screen's
 * callback, and a screen overrides the sends to send in its session.
 */
public abstract class ChatRoomListener {
    private final String chatId;
    public final ChatPanelCallback host;

    public ChatRoomListener(String chatId, ChatPanelCallback host) {
        this.chatId = chatId;
        this.host = host;
    }

    public String getChatID() {
        return chatId;
    }

    public void onReceiveMessage(ConversationItem item) {
    }

    public abstract void onAtUser(AtUserInfo atUserInfo);

    public void onClickAction(String action) {
        if (host != null) {
            host.onAction(action);
        }
    }

    public void onShowMoreAction() {
        if (host != null) {
            host.onShowMoreAction();
        }
    }

    public void sendTextMessage(String text, boolean pushTop) {
    }

    public void sendTextAtMessage(String content, String hiddenContent, List<String> atNicks, List<Long> atUids) {
    }

    /** The message list is the screen's: it scrolls there, in a chat room the list handed in. */
    public void scrollMessages(boolean toEnd) {
        if (toEnd && messageInput != null) {
            messageInput.scrollToEnd();
        }
    }

    /** The message list of the screen, which shows what this listener hands on. */
    public app.core.chat.input.ChatMessageInput messageInput;

    public void setMessageInput(app.core.chat.input.ChatMessageInput messageInput) {
        this.messageInput = messageInput;
    }

    /** A message's sender was tapped in the list. */
    public void onClickAvatar(AtUserInfo userInfo) {
    }
}

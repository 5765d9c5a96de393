package app.chat.input;

import java.util.List;

import app.core.chat.input.callback.ChatPanelCallback;

/**
 * What a chat's input bar reports: its buttons go to the screen's callback, and a screen
 * overrides the sends to send in its session.
 */
public class ChatRoomListener {
    protected final String sessionId;
    protected final ChatPanelCallback callback;

    public ChatRoomListener(String sessionId, ChatPanelCallback callback) {
        this.sessionId = sessionId;
        this.callback = callback;
    }

    public void onClickAction(String action) {
        if (callback != null) {
            callback.onAction(action);
        }
    }

    public void onShowMoreAction() {
        if (callback != null) {
            callback.onShowMoreAction();
        }
    }

    public void sendTextMessage(String text, boolean pushTop) {
    }

    public void sendTextAtMessage(String content, String hiddenContent, List<String> atNicks, List<Long> atUids) {
    }

    /** The message list is the screen's: it scrolls there. */
    public void scrollMessages(boolean toEnd) {
    }
}

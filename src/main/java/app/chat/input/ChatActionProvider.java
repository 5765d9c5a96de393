package app.chat.input;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/** Hands a chat's input bar the listener its sends and actions go to, for one IM session. */
public class ChatActionProvider {
    private final ChatRoomListener listener;
    private final String sessionId;
    private final SessionTypeEnum sessionType;

    public ChatActionProvider(ChatRoomListener listener, String sessionId, SessionTypeEnum sessionType) {
        this.listener = listener;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }

    public ChatRoomListener getListener() {
        return listener;
    }

    public String getSessionId() {
        return sessionId;
    }
}

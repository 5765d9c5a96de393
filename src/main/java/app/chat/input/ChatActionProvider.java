package app.chat.input;

/** Hands a chat's input bar the listener its sends and actions go to. */
public class ChatActionProvider {
    private final ChatRoomListener listener;

    public ChatActionProvider(ChatRoomListener listener) {
        this.listener = listener;
    }

    public ChatRoomListener getListener() {
        return listener;
    }
}

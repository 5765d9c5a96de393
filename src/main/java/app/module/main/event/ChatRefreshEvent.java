package app.module.main.event;

/** The chat info with the user uid changed: the chat reloads it. */
public class ChatRefreshEvent {
    public final long uid;

    public ChatRefreshEvent(long uid) {
        this.uid = uid;
    }
}

package app.core.chat.event;

/**
 * The user unlocked (or lost) the right to see the user uid.
 */
public class FriendUnlockEvent {
    public long uid;
    public boolean unlocked;

    public FriendUnlockEvent(long uid, boolean unlocked) {
        this.uid = uid;
        this.unlocked = unlocked;
    }
}

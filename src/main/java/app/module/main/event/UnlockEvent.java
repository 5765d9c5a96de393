package app.module.main.event;

/** The user uid's locked content was (or was not) unlocked. */
public class UnlockEvent {
    public final boolean unlocked;
    public final long uid;

    public UnlockEvent(boolean unlocked, long uid) {
        this.unlocked = unlocked;
        this.uid = uid;
    }
}

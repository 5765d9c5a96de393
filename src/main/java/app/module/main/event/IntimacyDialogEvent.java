package app.module.main.event;

/** Asks the open chat to show its intimacy dialog of a type. */
public class IntimacyDialogEvent {
    public final int type;

    public IntimacyDialogEvent(int type) {
        this.type = type;
    }
}

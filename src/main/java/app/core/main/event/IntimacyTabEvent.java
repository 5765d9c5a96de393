package app.core.main.event;

/**
 * Asks the intimacy list to show one of its tabs (the first when none is named).
 */
public class IntimacyTabEvent {
    public final int tab;

    public IntimacyTabEvent() {
        this(0);
    }

    public IntimacyTabEvent(int tab) {
        this.tab = tab;
    }
}

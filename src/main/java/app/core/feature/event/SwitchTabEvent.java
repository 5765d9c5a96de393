package app.core.feature.event;

/**
 * Show a tab of the main screen (0 messages, 1 trends, 2 mine, 3 make friends, 4 square).
 */
public class SwitchTabEvent {
    public int tab;

    public SwitchTabEvent(int tab) {
        this.tab = tab;
    }
}

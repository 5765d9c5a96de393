package app.core.main.event;

/**
 * Asks the main screen to show the check-in dialog (show is true when it is to be shown at once).
 */
public class CheckinAlertEvent {
    public final boolean show;

    public CheckinAlertEvent(boolean show) {
        this.show = show;
    }
}

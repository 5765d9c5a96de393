package app.core.main.event;

import app.core.feature.event.ShowSignDialogEvent;

/**
 * The check-in link's ask for the check-in dialog: a ShowSignDialogEvent, which the main screen hears (show opens it
 * even when the user already saw it today).
 */
public class CheckinAlertEvent extends ShowSignDialogEvent {

    public CheckinAlertEvent(boolean show) {
        super(show);
    }
}

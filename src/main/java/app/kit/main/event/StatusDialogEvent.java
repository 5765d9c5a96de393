package app.kit.main.event;

/**
 * Posted when the status-switch dialog opened from the tab is closed for the first time in a day.
 */
public class StatusDialogEvent {
}

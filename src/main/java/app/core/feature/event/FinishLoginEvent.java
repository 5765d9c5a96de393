package app.core.feature.event;

/**
 * Posted when the login flow is over; the login screens still open close themselves.
 */
public class FinishLoginEvent {
}

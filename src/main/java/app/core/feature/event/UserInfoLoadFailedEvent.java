package app.core.feature.event;

/**
 * Fetching the user's own information failed.
 */
public class UserInfoLoadFailedEvent {
}

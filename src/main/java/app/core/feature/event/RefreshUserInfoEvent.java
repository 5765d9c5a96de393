package app.core.feature.event;

/**
 * Fetch the user's own information again.
 */
public class RefreshUserInfoEvent {
}

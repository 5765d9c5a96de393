package app.core.feature.event;

/**
 * The user's own information was fetched (UserSession holds it).
 */
public class UserInfoLoadedEvent {
}

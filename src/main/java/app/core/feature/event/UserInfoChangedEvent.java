package app.core.feature.event;

/**
 * The user's own information changed on this device.
 */
public class UserInfoChangedEvent {
}

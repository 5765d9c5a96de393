package lib.base.app.event;

/**
 * Asks whoever shows the user's profile to fetch it again.
 */
public class UserInfoEvent {
}

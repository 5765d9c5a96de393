package lib.common.app.event;

/** Posted when the user logs out, before the session is cleared. */
public class LogoutEvent {
}

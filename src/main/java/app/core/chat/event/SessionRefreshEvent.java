package app.core.chat.event;

/**
 * The unread state of the sessions changed; the list recounts its unread badge.
 */
public class SessionRefreshEvent {
}

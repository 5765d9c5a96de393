package app.core.chat.event;

/**
 * Something shown in the conversation rows changed (e.g. the user's VIP state); the list rebinds its rows.
 */
public class MessageChangedEvent {
}

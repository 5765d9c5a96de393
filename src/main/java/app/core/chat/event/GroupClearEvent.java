package app.core.chat.event;

/**
 * The user's groups are gone (e.g. after a logout); the list clears its group entries.
 */
public class GroupClearEvent {
}

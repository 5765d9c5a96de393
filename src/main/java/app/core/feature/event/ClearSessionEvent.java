package app.core.feature.event;

/**
 * The account's sessions are gone (signed out): forget the cached conversations and leave the voice room.
 */
public class ClearSessionEvent {
}

package app.core.feature.event;

/**
 * Leave the voice room the user is in.
 */
public class ExitVoiceRoomEvent {
}

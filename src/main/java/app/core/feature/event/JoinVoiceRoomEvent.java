package app.core.feature.event;

/**
 * The user accepted a voice-room invitation: take a seat.
 */
public class JoinVoiceRoomEvent {
}

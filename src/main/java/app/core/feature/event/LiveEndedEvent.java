package app.core.feature.event;

/**
 * The voice room the user was in was closed by its owner.
 */
public class LiveEndedEvent {
}

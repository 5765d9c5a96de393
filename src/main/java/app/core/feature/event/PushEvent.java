package app.core.feature.event;

/**
 * Posted sticky when a notification or link opened the app: the main screen then handles what was
 * kept under "scheme_uri" or "scheme_bundle".
 */
public class PushEvent {
}

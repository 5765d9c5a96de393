package app.core.feature.event;

/**
 * The match call was answered or ended elsewhere: close its dialog.
 */
public class DismissMatchCallingEvent {
}

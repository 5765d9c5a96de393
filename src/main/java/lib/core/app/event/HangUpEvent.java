package lib.core.app.event;

/**
 * A call was hung up; screens waiting on a match close without stopping it.
 */
public class HangUpEvent {
}

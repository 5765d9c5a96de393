package app.core.im.event;

/**
 * The user's seat in the voice room changed (the status the voice-room controller acts on).
 */
public class SeatStatusEvent {
    public int status;

    public SeatStatusEvent(int status) {
        this.status = status;
    }
}

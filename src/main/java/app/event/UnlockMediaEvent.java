package app.event;

/** The pictures of a paid trend were unlocked. */
public class UnlockMediaEvent {
    public final long trendId;

    public UnlockMediaEvent(long trendId) {
        this.trendId = trendId;
    }
}

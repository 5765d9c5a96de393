package app.event;

/**
 * A paid trend was unlocked by the current user.
 */
public class TrendPaidEvent {
    public final long trendId;

    public TrendPaidEvent(long trendId) {
        this.trendId = trendId;
    }
}

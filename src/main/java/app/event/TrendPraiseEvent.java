package app.event;

/**
 * The current user praised (or un-praised) a trend.
 */
public class TrendPraiseEvent {
    public final long trendId;
    public final boolean isPraise;

    public TrendPraiseEvent(long trendId, boolean isPraise) {
        this.trendId = trendId;
        this.isPraise = isPraise;
    }
}

package app.event;

/**
 * A comment was added to (or removed from) a trend.
 */
public class TrendCommentEvent {
    public final long trendId;
    public final boolean isAdd;

    public TrendCommentEvent(long trendId, boolean isAdd) {
        this.trendId = trendId;
        this.isAdd = isAdd;
    }
}

package app.event;

/**
 * The current user greeted (picked up) the author of a trend.
 */
public class PickUpEvent {
    public final long trendId;
    public final boolean isPickUp;

    public PickUpEvent(long trendId, boolean isPickUp) {
        this.trendId = trendId;
        this.isPickUp = isPickUp;
    }
}

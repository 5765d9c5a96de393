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

    /** The make-friends flow's form: the user picked up (uid), and whether it was the last recommended one. */
    public long uid;
    public boolean isLast;

    public PickUpEvent(long uid, boolean isPicked, boolean isLast) {
        this(0, isPicked);
        this.uid = uid;
        this.isLast = isLast;
    }

    public boolean isPicked() {
        return isPickUp;
    }
}

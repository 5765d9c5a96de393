package app.event;

/**
 * A user changed the background their trends show.
 */
public class TrendBackgroundEvent {
    public final long uid;
    public final String background;

    public TrendBackgroundEvent(long uid, String background) {
        this.uid = uid;
        this.background = background;
    }
}

package app.core.feature.event;

/**
 * The number of unread messages of the message tab changed; fromTab tells whether the tab itself counted it.
 */
public class UnreadCountEvent {
    public int count;
    public boolean fromTab;

    public UnreadCountEvent(int count, boolean fromTab) {
        this.count = count;
        this.fromTab = fromTab;
    }
}

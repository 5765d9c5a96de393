package app.core.main.event;

/** The make-friends flow should load again (refresh true) or the recommend round is over (false). */
public class RefreshEvent {
    public final boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}

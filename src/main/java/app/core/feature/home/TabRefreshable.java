package app.core.feature.home;

/**
 * A tab of the main screen that reloads when its tab is tapped again.
 */
public interface TabRefreshable {
    void refresh();
}

package app.core.feature.event;

/**
 * The message tab was tapped while signed in: refresh it.
 */
public class HomeTabRefreshEvent {
}

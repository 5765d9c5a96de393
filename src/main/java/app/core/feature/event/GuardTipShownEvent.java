package app.core.feature.event;

/**
 * A guard notice is being shown.
 */
public class GuardTipShownEvent {
}

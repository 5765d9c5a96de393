package app.core.feature.event;

/**
 * Show the first-charge or recharge offer now.
 */
public class ShowChargeDialogEvent {
}

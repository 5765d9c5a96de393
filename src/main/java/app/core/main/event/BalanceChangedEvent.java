package app.core.main.event;

/** The user's diamond balance changed; screens showing it reload it. */
public class BalanceChangedEvent {
}

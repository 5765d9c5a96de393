package app.core.main.event;

/** The auto pick-up switch was turned on or off. */
public class PickupSwitchEvent {
    public final boolean enabled;

    public PickupSwitchEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

package app.core.feature.event;

/**
 * Open the check-in dialog; force opens it even when the user already saw it today.
 */
public class ShowSignDialogEvent {
    public boolean force;

    public ShowSignDialogEvent(boolean force) {
        this.force = force;
    }
}

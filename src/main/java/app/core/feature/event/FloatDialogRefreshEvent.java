package app.core.feature.event;

/**
 * Load the first-charge float again; resetHidden shows it again after the server had hidden it.
 */
public class FloatDialogRefreshEvent {
    public boolean resetHidden;

    public FloatDialogRefreshEvent(boolean resetHidden) {
        this.resetHidden = resetHidden;
    }
}

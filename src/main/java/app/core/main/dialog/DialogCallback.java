package app.core.main.dialog;

/**
 * What a dialog reports: its frame once built, a confirm with the dialog's result, or a cancel (true when the
 * cancel button was tapped, false when the dialog was closed).
 */
public interface DialogCallback {
    default void onBind(DialogContent content) {
    }

    default void onConfirm(Object result) {
        onConfirm();
    }

    default void onConfirm() {
    }

    default void onCancel(boolean clicked) {
    }

    default void onCancel(DialogContent content) {
    }

    default void onCheckChanged(boolean checked) {
    }

    /** A cancel that hands over the dialog (to close it or keep it open). */
    default void onCancel(app.chat.guide.DialogHolder holder) {
    }

    /** The dialog's check box was turned on or off. */
    default void onToggle(boolean check) {
    }
}

package app.lib.biz.dialog;

/**
 * Told that the dialog's confirm button was tapped.
 */
public interface ConfirmListener {
    void onConfirm();
}

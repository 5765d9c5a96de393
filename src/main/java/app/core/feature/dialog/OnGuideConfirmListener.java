package app.core.feature.dialog;

/** Told when the guide's positive button is pressed. */
public interface OnGuideConfirmListener {
    void onConfirm();
}

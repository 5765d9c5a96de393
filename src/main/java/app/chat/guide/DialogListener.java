package app.chat.guide;

/** What a confirm dialog reports: confirm, or cancel with the state of its check box. */
public abstract class DialogListener {

    public void onCancel(boolean isCheck) {
    }

    public void onConfirm() {
    }
}

package app.core.chat.input.callback;

/** The chat screen behind an input bar: runs the bar's actions and its "more" menu. */
public interface ChatPanelCallback {
    void onAction(String action);

    void onShowMoreAction();
}

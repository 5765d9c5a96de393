package app.core.chat.input;

/** What a failed message does when the user retries it or gives it up. */
public interface RetryCallback {
    void onRetry();

    void onCancel();
}

package app.core.im.util;

/**
 * The result of signing in to the IM.
 */
public interface AuthCallback {
    void onSuccess();

    void onFail();
}

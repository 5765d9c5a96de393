package app.module.common.net.callback;

import app.core.common.net.error.ApiException;

/**
 * Receives one request's answer on the main thread: the parsed data or the error, then
 * onComplete.
 */
public interface ResponseCallback<T> {

    void onSuccess(T data);

    void onError(ApiException e);

    void onComplete();
}

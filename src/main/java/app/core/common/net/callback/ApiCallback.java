package app.core.common.net.callback;

import android.util.Log;

import app.core.common.net.error.ApiException;
import app.module.common.net.callback.ResponseCallback;

/**
 * A ResponseCallback whose steps do nothing unless overridden; errors are logged.
 */
public class ApiCallback<T> implements ResponseCallback<T> {

    @Override
    public void onSuccess(T data) {
    }

    @Override
    public void onError(ApiException e) {
        Log.w("ApiCallback", "request failed: " + (e == null ? null : e.getCode() + " " + e.getMessage()));
    }

    @Override
    public void onComplete() {
    }
}

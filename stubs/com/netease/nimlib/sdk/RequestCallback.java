// Stands in for the NetEase IM SDK: the result of an IM request (code: the IM replacement's status codes, see ResponseCode).
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}

// Stands in for the NetEase IM SDK: an observer that the IM replacement calls on the main looper.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}

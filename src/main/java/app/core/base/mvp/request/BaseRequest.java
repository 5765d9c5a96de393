/*
 * Subscribes a request observable, moves its answers to the main thread and turns them into
 * ResponseCallback calls. When an owner is given, a lifecycle observer is added at subscription
 * that disposes the subscription on ON_DESTROY. That observer is removed again when the request
 * ends with an error or completes. The instance constructors only store the context and owner for
 * execute.
 */
package app.core.base.mvp.request;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.core.common.net.error.ApiException;
import app.module.common.net.callback.ResponseCallback;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Runs ApiClient requests for a screen: answers reach the callback on the main thread, and a
 * request still running when its lifecycle owner is destroyed is cancelled.
 */
public class BaseRequest {

    protected Context context;
    protected LifecycleOwner lifecycle;

    public BaseRequest(Context context) {
        this(context, null);
    }

    public BaseRequest(LifecycleOwner lifecycle) {
        this(null, lifecycle);
    }

    public BaseRequest(Context context, LifecycleOwner lifecycle) {
        this.context = context;
        this.lifecycle = lifecycle;
    }

    public <T> void execute(Observable<T> request, ResponseCallback<T> callback) {
        request(lifecycle, request, callback);
    }

    /**
     * onSuccess gets the answer's data (null when the answer had none), onError an ApiException;
     * onComplete follows either.
     */
    public static <T> void request(LifecycleOwner owner, Observable<T> request, ResponseCallback<T> callback) {
        request.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<T>() {
            // Set by onNext so that onComplete can report a stream that ended without a value as
            // onSuccess(null).
            private boolean delivered;
            private LifecycleEventObserver watcher;

            @Override
            public void onSubscribe(Disposable disposable) {
                // Without an owner nothing cancels the request; it runs until it ends.
                if (owner == null) {
                    return;
                }
                watcher = (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // After disposal the observer gets no further events, so no callback runs
                        // once the owner is destroyed.
                        disposable.dispose();
                    }
                };
                owner.getLifecycle().addObserver(watcher);
            }

            @Override
            public void onNext(T data) {
                delivered = true;
                callback.onSuccess(data);
            }

            @Override
            public void onError(Throwable e) {
                stopWatching();
                // Any other failure becomes an ApiException with code -1 and the throwable's
                // message.
                callback.onError(e instanceof ApiException ? (ApiException) e : new ApiException(-1, e.getMessage()));
                callback.onComplete();
            }

            @Override
            public void onComplete() {
                stopWatching();
                if (!delivered) {
                    callback.onSuccess(null);
                }
                callback.onComplete();
            }

            private void stopWatching() {
                // watcher is only set when owner was non-null, so owner cannot be null here.
                if (watcher != null) {
                    owner.getLifecycle().removeObserver(watcher);
                }
            }
        });
    }
}

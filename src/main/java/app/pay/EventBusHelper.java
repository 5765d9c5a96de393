/*
 * Plays two unrelated roles. As a singleton it checks an order with the backend and broadcasts the
 * outcome to GoodsCallback listeners. Its static methods pass event-bus subscribers through to
 * BusRegistry. Each checkOrder call sends one GET; on the answer the optional per-call callback
 * hears first, then every registered listener in turn.
 */
package app.pay;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.DataCallback;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;

/**
 * Pay helper: after the billing side reports a payment, asks the server whether the order was really paid
 * (the server grants what was bought then) and tells every registered screen the answer.
 */
public class EventBusHelper {

    private static final EventBusHelper INSTANCE = new EventBusHelper();
    /**
     * Copy-on-write lets a listener unregister while the loops below are notifying it, without a
     * ConcurrentModificationException.
     */
    private final List<GoodsCallback> listeners = new CopyOnWriteArrayList<>();

    public static EventBusHelper getInstance() {
        return INSTANCE;
    }

    public void register(GoodsCallback listener) {
        // Registering the same listener twice keeps one entry, so it is told once per check.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(GoodsCallback listener) {
        listeners.remove(listener);
    }

    public void checkOrder(Context context, long orderId) {
        checkOrder(context, orderId, null);
    }

    public void checkOrder(Context context, long orderId, DataCallback<String> callback) {
        RequestParams.RequestParamsBuilder params = new RequestParams.RequestParamsBuilder();
        params.put("order_id", orderId);
        // The answer body is parsed but never read; only success or failure matters.
        BaseRequest.request(null, ApiClient.getInstance().get(ApiUrls.CHECK_ORDER, params.build(context),
                new GsonRequest<>(JsonObject.class)), new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                if (callback != null) {
                    // The callback receives the order id as text, not the server's answer.
                    callback.onSuccess(String.valueOf(orderId));
                }
                for (GoodsCallback listener : listeners) {
                    // Every registered listener hears the outcome, including ones that did not
                    // start this check.
                    listener.onOrderChecked(true);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (callback != null) {
                    callback.onFailure();
                }
                for (GoodsCallback listener : listeners) {
                    listener.onOrderChecked(false);
                }
            }
        });
    }

    /** Registers a screen's @Subscribe methods with the event bus. */
    public static void register(Object subscriber) {
        app.ui.util.BusRegistry.getInstance().register(subscriber);
    }

    /**
     * These static overloads take Object, while the instance ones take GoodsCallback. The
     * argument's declared type therefore picks which registry a call reaches.
     */
    public static void unregister(Object subscriber) {
        app.ui.util.BusRegistry.getInstance().unregister(subscriber);
    }
}

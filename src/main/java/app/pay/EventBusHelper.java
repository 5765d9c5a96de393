package app.pay;

import android.content.Context;

import app.core.common.DataCallback;

/**
 * Pay helper: checks with the billing side whether an order was paid. Billing stand-in: no order is ever
 * paid here, so every check answers unpaid (onFailure).
 */
public class EventBusHelper {

    private static final EventBusHelper INSTANCE = new EventBusHelper();

    public static EventBusHelper getInstance() {
        return INSTANCE;
    }

    public void checkOrder(Context context, long orderId, DataCallback<String> callback) {
        callback.onFailure();
    }
}

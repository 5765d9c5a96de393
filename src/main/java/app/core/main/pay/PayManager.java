package app.core.main.pay;

import androidx.fragment.app.FragmentActivity;

/**
 * Pays an order through a pay channel. Billing stand-in (Ping++ cannot be had): every payment answers
 * "cancel", so nothing is ever paid.
 */
public class PayManager {

    public interface PayCallback {
        /** result is "success", "cancel" or "fail"; order is the order that was paid. */
        void onPayResult(String result, String sign, String resultData, long order);

        void onPayError(String msg);
    }

    private final FragmentActivity activity;

    public PayManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public void pay(String channel, long orderId, PayCallback callback) {
        activity.runOnUiThread(() -> callback.onPayResult("cancel", "", "", orderId));
    }
}

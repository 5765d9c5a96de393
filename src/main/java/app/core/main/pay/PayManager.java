/*
 * Buys one unit of a good through a named pay channel, in two stages. First, pay posts the
 * channel, the good id and a count of one, and the server answers with an order id and a Ping++
 * charge. A ResultFragment that carries that order id and the caller's PayCallback is then added
 * to the activity, and Ping++ starts its payment from that fragment. The outcome therefore arrives
 * in the fragment's onActivityResult, which removes the fragment and reports to the callback. An
 * order that cannot be created goes to onPayError instead.
 */
package app.core.main.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pingplusplus.android.Pingpp;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.ParamsBuilder;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.maybe.bean.OrderResult;

/**
 * Buys one good through a pay channel: the server creates the order and its Ping++ charge, then Ping++
 * takes the payment and its result comes back to a small fragment added to the activity for that.
 */
public class PayManager {

    /**
     * The caller's two outcomes are a finished payment attempt and an order the server did not
     * create.
     */
    public interface PayCallback {
        /** result is "success", "cancel" or "fail"; order is the order that was paid. */
        void onPayResult(String result, String sign, String resultData, long order);

        void onPayError(String msg);
    }

    private final FragmentActivity activity;

    public PayManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public void pay(String channel, long goodsId, PayCallback callback) {
        ParamsBuilder body = ParamsBuilder.create();
        body.put("channel", channel);
        body.put("goods_id", goodsId);
        body.put("goods_num", 1);
        BaseRequest.request(activity, ApiClient.getInstance().post(ApiUrls.CREATE_ORDER, body.build().toString(),
                new RequestParams.RequestParamsBuilder().build(activity), new GsonRequest<>(OrderResult.class)),
                new ApiCallback<OrderResult>() {
                    @Override
                    public void onSuccess(OrderResult order) {
                        // A null order or a closing activity ends the flow here, and the callback
                        // hears nothing.
                        if (order == null || activity.isFinishing()) {
                            return;
                        }
                        ResultFragment receiver = new ResultFragment();
                        receiver.orderId = order.orderId;
                        receiver.callback = callback;
                        // commitNow attaches the fragment at once, so it is in place before Ping++
                        // starts its payment screen from it.
                        activity.getSupportFragmentManager().beginTransaction().add(receiver, "pay_result").commitNow();
                        Pingpp.createPayment(receiver, order.charge);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // An error without a message reaches the caller as null, so the caller
                        // picks its own text.
                        callback.onPayError(e == null || TextUtils.isEmpty(e.getMessage()) ? null : e.getMessage());
                    }
                });
    }

    /** Receives the Ping++ result of one order and hands it to the caller. */
    public static class ResultFragment extends Fragment {
        long orderId;
        PayCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Results of other requests are ignored. Every result is also ignored when no callback
            // is set, as in a fragment that the system recreated without its fields.
            if (requestCode != Pingpp.REQUEST_CODE_PAYMENT || callback == null) {
                return;
            }
            // commitAllowingStateLoss keeps the removal from throwing if the activity's state has
            // already been saved.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Only an OK result with an intent passes Ping++'s pay_result through. Any other
            // result code, or a missing intent, is reported as "fail" with empty strings.
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The sign argument receives the error_msg extra, and resultData receives the
                // extra_msg extra.
                callback.onPayResult(data.getStringExtra("pay_result"), data.getStringExtra("error_msg"),
                        data.getStringExtra("extra_msg"), orderId);
            } else {
                callback.onPayResult("fail", "", "", orderId);
            }
        }
    }
}

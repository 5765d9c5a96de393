/*
 * Sends the user's auto pick-up switch to the server as a JSON body such as {"open": true},
 * together with the common request parameters. The server's raw string answer goes to the caller's
 * ResponseCallback, bound to the given lifecycle owner.
 */
package app.core.main.pickup;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.ParamsBuilder;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import app.module.common.net.callback.ResponseCallback;

/** Turns the user's auto pick-up switch on or off at the server. */
public class PickupSwitchApi {
    /**
     * This is one shared instance; the class keeps no state between calls.
     */
    public static final PickupSwitchApi instance = new PickupSwitchApi();

    public void updateSwitch(Context context, boolean open, LifecycleOwner owner, ResponseCallback<String> callback) {
        ParamsBuilder body = ParamsBuilder.create();
        body.put("open", open);
        BaseRequest.request(owner, ApiClient.getInstance().post(ApiUrls.PICKUP_SWITCH, body.build().toString(),
                new RequestParams.RequestParamsBuilder().build(context), new GsonRequest<>(String.class)), callback);
    }
}

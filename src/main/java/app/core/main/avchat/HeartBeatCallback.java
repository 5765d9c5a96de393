package app.core.main.avchat;

import app.core.common.Logger;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;

/** The answer to a call's heartbeat (call/action HEART_BEAT); a failed beat is logged. */
public class HeartBeatCallback extends ApiCallback<Object> {
    private final Object owner;

    public HeartBeatCallback(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onError(ApiException e) {
        Logger.log("HeartBeat", owner + " heartbeat failed: " + (e == null ? "" : e.getMessage()));
    }
}

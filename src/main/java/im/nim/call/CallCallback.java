package im.nim.call;

import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;

/**
 * The result of placing or accepting a call over the IM signalling.
 */
public interface CallCallback {
    void onSuccess(ChannelFullInfo channelFullInfo);

    void onFailed(String msg, int code);
}

// Stands in for the NetEase signalling SDK: call, accept, reject, cancel, leave and close, as the signed-in account, through the in-process call server (backend.CallServer).
package com.netease.nimlib.sdk.avsignalling;

import backend.CallServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;

public class SignallingService {

    /** Opens a channel, joins it and invites the account. */
    public InvocationFuture<ChannelFullInfo> call(ChannelType type, String account, String requestId, String customInfo) {
        String me = NIMClient.account();
        if (me == null) {
            return InvocationFuture.failure(ResponseCode.RES_EUNAUTH);
        }
        ChannelFullInfo info = CallServer.get().call(me, account, type, requestId, customInfo);
        return info == null ? InvocationFuture.failure(ResponseCode.RES_ENONEXIST) : InvocationFuture.success(info);
    }

    /** Accepts the invite (the channel, the inviter and the request id) and joins the channel. */
    public InvocationFuture<ChannelFullInfo> acceptInviteAndJoin(InviteParamBuilder param) {
        String me = NIMClient.account();
        ChannelFullInfo info = me == null ? null
                : CallServer.get().accept(me, param.getChannelId(), param.getAccount(), param.getRequestId());
        return info == null ? InvocationFuture.failure(ResponseCode.RES_ENONEXIST) : InvocationFuture.success(info);
    }

    public InvocationFuture<Void> rejectInvite(InviteParamBuilder param) {
        String me = NIMClient.account();
        return result(me != null && CallServer.get().reject(me, param.getChannelId(), param.getAccount(), param.getRequestId()));
    }

    /** Cancels the invite sent to the account. */
    public InvocationFuture<Void> cancelInvite(InviteParamBuilder param) {
        String me = NIMClient.account();
        return result(me != null && CallServer.get().cancel(me, param.getChannelId(), param.getAccount(), param.getRequestId()));
    }

    public InvocationFuture<Void> leave(String channelId) {
        String me = NIMClient.account();
        return result(me != null && CallServer.get().leave(me, channelId));
    }

    public InvocationFuture<Void> close(String channelId) {
        String me = NIMClient.account();
        return result(me != null && CallServer.get().close(me, channelId));
    }

    private static InvocationFuture<Void> result(boolean done) {
        return done ? InvocationFuture.success(null) : InvocationFuture.failure(ResponseCode.RES_ENONEXIST);
    }
}

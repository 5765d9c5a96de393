/*
 * Runs a one-to-one call over two services: the NIM signalling channel carries invite, accept,
 * reject, cancel and close, and NERtc carries the media once a side joins with a fetched token.
 * callUser stores the channel and the outgoing invite and arms the timeout. onSignal then reacts
 * to the peer's events on that channel; on ACCEPT the caller joins the media, while a callee joins
 * right after accept succeeds. channel and outgoing are the state all these paths read and clear.
 * init must run first, because it registers this object as the NERtc callback and onSignal as the
 * signalling observer.
 */
package im.nim.call;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avsignalling.SignallingService;
import com.netease.nimlib.sdk.avsignalling.SignallingServiceObserver;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One-to-one calls over the IM signalling (invite, accept, reject, cancel, hang up) with the media
 * on NERTC: the channel is joined with a token the token requester fetches, once the callee has
 * accepted. A call that is not answered in CALL_TIMEOUT_MS is cancelled and reported as a timeout.
 */
public class NimCallManager implements NERtcCallback {
    /**
     * 30 s. It is armed only after an invite goes out successfully, and removed by ACCEPT, REJECT,
     * cancel, hangup, leave and destroy.
     */
    public static final long CALL_TIMEOUT_MS = 30_000L;

    /** Fetches the media token of a uid. */
    public interface TokenRequester {
        /**
         * The token passed to onSuccess goes straight into NERtc joinChannel; onFailed codes reach
         * listeners through onCallStatus.
         */
        void request(long uid, RequestCallback<String> callback);
    }

    private static NimCallManager instance;
    /**
     * Copy-on-write, so a listener may remove itself from inside a callback while a dispatch loop
     * runs.
     */
    private final List<CallSignalListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field because unregistering in destroy needs the same observer object that init
     * registered; writing this::onSignal again would create a different object.
     */
    private final Observer<ChannelCommonEvent> signalObserver = this::onSignal;
    /**
     * Held for the same reason: Handler.removeCallbacks matches a Runnable by identity.
     */
    private final Runnable timeout = this::onTimeout;
    private TokenRequester tokenRequester;
    /**
     * The signalling channel of the current call, set when callUser or accept succeeds. onSignal
     * treats an event as ours only when it carries this channel's id.
     */
    private ChannelBaseInfo channel;
    /**
     * The invite of a call that was placed and not yet answered; cancel and onTimeout need it to
     * cancel that invite.
     */
    private InviteParamBuilder outgoing;
    private boolean speakerphone;

    public static synchronized NimCallManager getInstance() {
        if (instance == null) {
            instance = new NimCallManager();
        }
        return instance;
    }

    /** Leaves any channel and forgets the manager; the next getInstance starts a new one. */
    public static synchronized void destroy() {
        // Uses the stored observer and timeout instances so that both are actually removed before
        // the NERtc engine is released.
        if (instance != null) {
            NIMClient.getService(SignallingServiceObserver.class).observeOnlineNotification(instance.signalObserver, false);
            instance.handler.removeCallbacks(instance.timeout);
            NERtc.getInstance().release();
            instance = null;
        }
    }

    public void init(Context context, String appKey) {
        NERtc.getInstance().init(context, appKey, this);
        NIMClient.getService(SignallingServiceObserver.class).observeOnlineNotification(signalObserver, true);
    }

    public void addListener(CallSignalListener listener) {
        // Duplicates are skipped, so each listener gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CallSignalListener listener) {
        listeners.remove(listener);
    }

    public void setTokenRequester(TokenRequester requester) {
        tokenRequester = requester;
    }

    public void callUser(String toAccId, String videoInfo, ChannelType type, String tip, CallCallback callback) {
        // One request id serves both the call and the stored invite, so a later cancel or timeout
        // names the same invite.
        String requestId = UUID.randomUUID().toString();
        NIMClient.getService(SignallingService.class).call(type, toAccId, requestId, tip)
                .setCallback(new RequestCallback<ChannelFullInfo>() {
                    @Override
                    public void onSuccess(ChannelFullInfo info) {
                        channel = info.getChannelBaseInfo();
                        outgoing = new InviteParamBuilder(channel.getChannelId(), toAccId, requestId);
                        // The timer starts only after the invite has gone out; a failed call arms
                        // nothing.
                        handler.postDelayed(timeout, CALL_TIMEOUT_MS);
                        callback.onSuccess(info);
                    }

                    @Override
                    public void onFailed(int code) {
                        callback.onFailed("call failed", code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        callback.onFailed(String.valueOf(exception), -1);
                    }
                });
    }

    /** Accepts the invite and joins its media channel as accId. */
    public void accept(InviteParamBuilder param, String accId, CallCallback callback) {
        NIMClient.getService(SignallingService.class).acceptInviteAndJoin(param)
                .setCallback(new RequestCallback<ChannelFullInfo>() {
                    @Override
                    public void onSuccess(ChannelFullInfo info) {
                        channel = info.getChannelBaseInfo();
                        // channel must be set before joinMedia, which reads it. The callback hears
                        // of success before the media join starts.
                        callback.onSuccess(info);
                        joinMedia(accId);
                    }

                    @Override
                    public void onFailed(int code) {
                        callback.onFailed("accept failed", code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        callback.onFailed(String.valueOf(exception), -1);
                    }
                });
    }

    public void reject(InviteParamBuilder param, RequestCallback<Void> callback) {
        NIMClient.getService(SignallingService.class).rejectInvite(param).setCallback(callback);
    }

    public void cancel(RequestCallback<Void> callback) {
        handler.removeCallbacks(timeout);
        InviteParamBuilder param = outgoing;
        // With nothing to cancel (never placed, already answered or timed out), reports 404
        // without touching signalling.
        if (param == null) {
            callback.onFailed(404);
            return;
        }
        // Cleared before the requests go out, so a second cancel finds nothing. The callback
        // reports the cancelInvite result, not the close.
        outgoing = null;
        channel = null;
        NIMClient.getService(SignallingService.class).cancelInvite(param).setCallback(callback);
        NIMClient.getService(SignallingService.class).close(param.getChannelId());
    }

    /** Leaves the media channel and closes the signalling channel, which tells the other party. */
    public void hangup(RequestCallback<Void> callback) {
        handler.removeCallbacks(timeout);
        // The media channel is left even when no signalling channel is known.
        NERtc.getInstance().leaveChannel();
        ChannelBaseInfo current = channel;
        channel = null;
        // Unlike leave, hangup also drops a pending outgoing invite.
        outgoing = null;
        if (current == null) {
            callback.onFailed(404);
            return;
        }
        NIMClient.getService(SignallingService.class).close(current.getChannelId()).setCallback(callback);
    }

    public void leave(RequestCallback<Void> callback) {
        handler.removeCallbacks(timeout);
        NERtc.getInstance().leaveChannel();
        ChannelBaseInfo current = channel;
        channel = null;
        if (current == null) {
            callback.onFailed(404);
            return;
        }
        // Leaves the signalling channel rather than closing it, and keeps outgoing.
        NIMClient.getService(SignallingService.class).leave(current.getChannelId()).setCallback(callback);
    }

    public void setupLocalVideo(NERtcVideoView view) {
        NERtc.getInstance().setupLocalVideoCanvas(view);
    }

    public void setupRemoteVideo(NERtcVideoView view, String accId) {
        try {
            // The account id doubles as the NERtc uid: for example, "10086" gives 10086. A
            // non-numeric id sets no remote canvas.
            NERtc.getInstance().setupRemoteVideoCanvas(view, Long.parseLong(accId));
        } catch (NumberFormatException e) {
            // not a media uid
        }
    }

    public void enableLocalVideo(boolean enabled) {
        NERtc.getInstance().enableLocalVideo(enabled);
    }

    public void switchSpeakerphone() {
        // Toggles the flag and, unlike a direct setSpeakerphone call, tells every listener the new
        // state.
        setSpeakerphone(!speakerphone);
        for (CallSignalListener l : listeners) {
            l.onSpeakerphoneChanged(speakerphone);
        }
    }

    public void setSpeakerphone(boolean on) {
        speakerphone = on;
        NERtc.getInstance().setSpeakerphoneOn(on);
    }

    private void joinMedia(String accId) {
        ChannelBaseInfo current = channel;
        long uid;
        try {
            uid = Long.parseLong(accId);
        } catch (NumberFormatException e) {
            // A non-numeric account joins as uid 0.
            uid = 0;
        }
        // Without a channel or a token requester, the join fails at once with status -1.
        if (current == null || tokenRequester == null) {
            status(-1, "no channel or token requester");
            return;
        }
        long me = uid;
        tokenRequester.request(uid, new RequestCallback<String>() {
            @Override
            public void onSuccess(String token) {
                // A non-zero return means the join request itself failed; success arrives later
                // through onJoinChannel.
                if (NERtc.getInstance().joinChannel(token, current.getChannelName(), me) != 0) {
                    status(-1, "join channel failed");
                }
            }

            @Override
            public void onFailed(int code) {
                status(code, "token failed");
            }

            @Override
            public void onException(Throwable exception) {
                status(-1, String.valueOf(exception));
            }
        });
    }

    private void status(int code, String error) {
        for (CallSignalListener l : listeners) {
            l.onCallStatus(code, error, false);
        }
    }

    private void onTimeout() {
        // State is cleared first, so a cancel or hangup after the timeout finds no invite or
        // channel.
        InviteParamBuilder param = outgoing;
        outgoing = null;
        channel = null;
        if (param != null) {
            // Cancel and close are sent without callbacks. Listeners get onCallTimeout whether or
            // not an invite was pending.
            NIMClient.getService(SignallingService.class).cancelInvite(param);
            NIMClient.getService(SignallingService.class).close(param.getChannelId());
        }
        for (CallSignalListener l : listeners) {
            l.onCallTimeout();
        }
    }

    private void onSignal(ChannelCommonEvent event) {
        String from = event.getFromAccountId();
        // ours holds only when the event's channel id matches the stored channel. ACCEPT, REJECT,
        // LEAVE and CLOSE of other channels are ignored, while INVITE and CANCEL_INVITE reach
        // listeners for any channel.
        boolean ours = channel != null && channel.getChannelId().equals(event.getChannelBaseInfo().getChannelId());
        switch (event.getEventType()) {
            case INVITE:
                for (CallSignalListener l : listeners) {
                    // The cast relies on INVITE events being InvitedEvent objects; any other class
                    // would throw ClassCastException here.
                    l.onInvited((InvitedEvent) event);
                }
                break;
            case ACCEPT:
                if (ours) {
                    handler.removeCallbacks(timeout);
                    outgoing = null;
                    for (CallSignalListener l : listeners) {
                        l.onCallAccepted(from);
                    }
                    // After the callee accepts, the caller joins the media with its own NIM
                    // account as the uid.
                    joinMedia(NIMClient.account());
                }
                break;
            case REJECT:
                if (ours) {
                    handler.removeCallbacks(timeout);
                    outgoing = null;
                    // Closed before channel is cleared, because the close reads the channel's id.
                    NIMClient.getService(SignallingService.class).close(channel.getChannelId());
                    channel = null;
                    for (CallSignalListener l : listeners) {
                        l.onCallRejected(from);
                    }
                }
                break;
            case CANCEL_INVITE:
                for (CallSignalListener l : listeners) {
                    l.onCallCancelled(from);
                }
                break;
            case LEAVE:
            // The peer leaving and the channel closing end the call alike: the media is left and
            // listeners hear onPeerGone.
            case CLOSE:
                if (ours) {
                    NERtc.getInstance().leaveChannel();
                    channel = null;
                    for (CallSignalListener l : listeners) {
                        l.onPeerGone(from);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
        // A result of 0 reaches listeners as status 0 with no error, which is the in-channel
        // state.
        status(result, result == 0 ? null : "join channel failed");
    }

    @Override
    public void onLeaveChannel(int result) {
    }

    @Override
    public void onUserJoined(long uid) {
        // Each joined uid is reported twice to each listener: once as joined and once as online.
        for (CallSignalListener l : listeners) {
            l.onRemoteUserJoined(String.valueOf(uid));
            l.onRemoteUserOnline(String.valueOf(uid), true);
        }
    }

    @Override
    public void onUserLeave(long uid, int reason) {
        for (CallSignalListener l : listeners) {
            l.onRemoteUserLeft(String.valueOf(uid));
        }
    }
}

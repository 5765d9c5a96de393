package app.core.main.call;

import android.app.Activity;
import android.os.Bundle;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.ActivityManager2;
import app.core.common.ParamsBuilder;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.maybe.MainApplication;
import cn.lannenia.maybe.bean.AVMatchBean;
import cn.lannenia.maybe.match.FastMatchActivity;
import deeplink.RouterUtils;

/**
 * Starts calls and matches: a quick match is started at the server, and the matching screen
 * (/chat/fast_match) shows it until it is cancelled, minimized or connected.
 */
public class CallStarter {

    public static final CallStarter holder = new CallStarter();

    public static CallStarter getInstance() {
        return holder;
    }

    /** The call manager is this starter itself. */
    public CallStarter getCallManager() {
        return this;
    }

    /** type is "VIDEO" or "AUDIO". */
    public void startQuickMatch(String type, boolean fromLink, boolean silent) {
        ParamsBuilder body = ParamsBuilder.create();
        body.put("match_type", type);
        body.put("enable_local_video", cameraEnabled);
        BaseRequest.request(null, ApiClient.getInstance().post(ApiUrls.MATCH_START, body.build().toString(),
                new RequestParams.RequestParamsBuilder().build(MainApplication.getInstance()),
                new GsonRequest<>(AVMatchBean.class)), new ApiCallback<AVMatchBean>() {
            @Override
            public void onSuccess(AVMatchBean bean) {
                matching = bean;
                minimized = false;
                notifyMatchState();
                if (!silent) {
                    Bundle args = new Bundle();
                    args.putParcelable("fast_match_info", bean);
                    RouterUtils.navigate("/chat/fast_match", args);
                }
            }
        });
    }

    private AVMatchBean matching;
    private boolean minimized;
    private boolean cameraEnabled = true;

    /** The match going on, or null. */
    public AVMatchBean getMatching() {
        return matching;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public void setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
    }

    public boolean isMinimized() {
        return minimized;
    }

    /** The match goes on without its screen. */
    public void minimize() {
        minimized = matching != null;
    }

    /** Ends the match at the server; reason 1 is the user cancelling. */
    public void cancelMatch(int reason) {
        AVMatchBean bean = matching;
        matching = null;
        minimized = false;
        notifyMatchState();
        if (bean == null) {
            return;
        }
        ParamsBuilder body = ParamsBuilder.create();
        body.put("match_type", bean.matchType);
        body.put("reason", reason);
        BaseRequest.request(null, ApiClient.getInstance().post(ApiUrls.MATCH_CANCEL, body.build().toString(),
                new RequestParams.RequestParamsBuilder().build(MainApplication.getInstance()),
                new GsonRequest<>(String.class)), new ApiCallback<>());
    }

    /** The starter as the make-friends home reaches it. */
    public static class CallStarterHolder {
        public static CallStarter getInstance() {
            return holder;
        }
    }

    /** Told when a match starts or ends, with the match (null once ended). */
    public interface CallStarterListener {
        void onMatchStateChanged(boolean isStartingMatch, AVMatchBean matchBean);
    }

    private CallStarterListener listener;

    public void setListener(CallStarterListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    private void notifyMatchState() {
        lib.core.app.match.state.MatchState state = lib.core.app.match.state.MatchState.getInstance();
        state.setActive(lib.core.app.match.state.MatchState.VIDEO, matching != null && "VIDEO".equals(matching.matchType));
        state.setActive(lib.core.app.match.state.MatchState.AUDIO, matching != null && !"VIDEO".equals(matching.matchType));
        if (listener != null) {
            listener.onMatchStateChanged(matching != null, matching);
        }
    }

    /** Ends the match going on, if any, as the user's cancel. */
    public void stopMatch() {
        cancelMatch(1);
    }

    /** The server connected the match to a call: the match is over, and so is its matching screen. */
    public void onMatchConnected(cn.lannenia.im.custom.command.AVMatchConnectAttachment data) {
        matching = null;
        minimized = false;
        notifyMatchState();
        Activity screen = ActivityManager2.getInstance().getTopActivity();
        if (screen instanceof FastMatchActivity) {
            ((FastMatchActivity) screen).finishMatch();
        }
    }

    /** A quick match from a call guide: cameraOn is whether a video match starts with the camera on. */
    public void startMatch(String type, boolean cameraOn) {
        cameraEnabled = cameraOn;
        startQuickMatch(type, false, false);
    }

    /** 1: a matched call is being joined, which ends the match. */
    public void setState(int state) {
        if (state == 1) {
            onMatchConnected(null);
        }
    }
}

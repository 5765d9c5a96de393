package app.avchat;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.ParamsBuilder;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.im.bean.keep.AVChatInfoBean;
import cn.lannenia.im.bean.keep.AvChatRedPackageWrapperBean;
import cn.lannenia.maybe.bean.AvChatTokenBean;
import cn.lannenia.maybe.bean.VideoRewardWrapper;

/**
 * The server side of a one-to-one call: the media token of a call (its video flag) for a uid.
 */
public class DirectCallHelper {
    private final Context context;
    private final LifecycleOwner owner;

    public DirectCallHelper(Context context) {
        this(context, null);
    }

    public DirectCallHelper(Context context, LifecycleOwner owner) {
        this.context = context;
        this.owner = owner;
    }

    public void requestToken(Context ctx, long uid, String videoFlag, ApiCallback<AvChatTokenBean> callback) {
        ParamsBuilder body = ParamsBuilder.create();
        body.put("uid", uid);
        body.put("video_flag", videoFlag);
        BaseRequest.request(owner, ApiClient.getInstance().post(ApiUrls.CALL_TOKEN, body.build().toString(),
                new RequestParams.RequestParamsBuilder().build(ctx), new GsonRequest<>(AvChatTokenBean.class)), callback);
    }

    private <T> void post(Context ctx, String url, ParamsBuilder body, Class<T> type, ApiCallback<T> callback) {
        BaseRequest.request(owner, ApiClient.getInstance().post(url, body.build().toString(),
                new RequestParams.RequestParamsBuilder().build(ctx), new GsonRequest<>(type)), callback);
    }

    private static ParamsBuilder callBody(AVChatInfoBean info) {
        ParamsBuilder body = ParamsBuilder.create();
        body.put("video_flag", info != null ? info.video_flag : "");
        return body;
    }

    /** The call's information (the other side, prices, policies) by its video flag. */
    public void getChatInfo(Context ctx, String videoFlag, ApiCallback<AVChatInfoBean> callback) {
        ParamsBuilder body = ParamsBuilder.create();
        body.put("video_flag", videoFlag);
        post(ctx, ApiUrls.CALL_INFO, body, AVChatInfoBean.class, callback);
    }

    /** Reports a step of the call (ACCEPT, CONNECT, HEART_BEAT…). */
    public void reportCallAction(Context ctx, AVChatInfoBean info, String action, String extra) {
        reportCallActionWithCallback(ctx, info, action, extra, new ApiCallback<>());
    }

    public void reportCallActionWithCallback(Context ctx, AVChatInfoBean info, String action, String extra,
                                             ApiCallback<Object> callback) {
        ParamsBuilder body = callBody(info);
        body.put("action", action);
        body.put("extra", extra);
        post(ctx, ApiUrls.CALL_ACTION, body, Object.class, callback);
    }

    /** Reports the call's end (its reason and length); the answer holds a reward and the rating to ask for. */
    public void reportCallEnd(Context ctx, AVChatInfoBean info, String action, String finishType, String message,
                              int seconds, ApiCallback<VideoRewardWrapper> callback) {
        ParamsBuilder body = callBody(info);
        body.put("action", action);
        body.put("finish_type", finishType);
        body.put("message", message);
        body.put("seconds", seconds);
        post(ctx, ApiUrls.CALL_END, body, VideoRewardWrapper.class, callback);
    }

    /** Reports how a matched call went (CONNECT_SUCCESS, CONNECT_TIME_OUT…). */
    public void reportMatchResult(Context ctx, String result, String matchType, long uid, String successType,
                                  String videoFlag) {
        ParamsBuilder body = ParamsBuilder.create();
        body.put("result", result);
        body.put("match_type", matchType);
        body.put("uid", uid);
        body.put("success_type", successType);
        body.put("video_flag", videoFlag);
        post(ctx, ApiUrls.CALL_MATCH_RESULT, body, Object.class, new ApiCallback<>());
    }

    /** Claims the call's red packet that is open now. */
    public void claimRedPackage(Context ctx, String videoFlag, ApiCallback<AvChatRedPackageWrapperBean> callback) {
        ParamsBuilder body = ParamsBuilder.create();
        body.put("video_flag", videoFlag);
        post(ctx, ApiUrls.CALL_RED_PACK, body, AvChatRedPackageWrapperBean.class, callback);
    }

    /** Calls uid (video or audio) from the page named by from: the server makes the call, and the call screen opens as the caller. */
    public void startCall(android.app.Activity activity, long uid, String from, boolean isVideo) {
        ParamsBuilder body = ParamsBuilder.create();
        body.put("uid", uid);
        body.put("is_video", isVideo);
        body.put("from", from);
        post(activity, ApiUrls.CALL_CREATE, body, AVChatInfoBean.class, new ApiCallback<AVChatInfoBean>() {
            @Override
            public void onSuccess(AVChatInfoBean info) {
                deeplink.RouterUtils.startAvChat(new cn.lannenia.maybe.bean.AVChatIntentWrapperBean(info, isVideo, true, false));
            }

            @Override
            public void onError(app.core.common.net.error.ApiException e) {
                app.core.common.toast.ToastUtil.show(activity, e == null ? "" : e.getMessage());
            }
        });
    }

    /**
     * Reports where a match call stands on this side (BG_WAIT: the app waits in the background, STOP_WAIT_CALL,
     * CONNECT_TIME_OUT) for the call of videoFlag; callType is the match's kind, successType how it came about.
     */
    public void sendCallStatus(Context ctx, String status, String callType, long uid, String successType, String videoFlag) {
        ParamsBuilder body = ParamsBuilder.create();
        body.put("video_flag", videoFlag);
        body.put("action", status);
        body.put("extra", callType);
        body.put("success_type", successType);
        post(ctx, ApiUrls.CALL_ACTION, body, Object.class, new ApiCallback<>());
    }
}

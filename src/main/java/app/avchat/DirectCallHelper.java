package app.avchat;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.launcher.ARouter;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.ParamsBuilder;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.maybe.bean.AvChatTokenBean;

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

    /** Calls uid by voice: the call screen (/chat/av_chat) opens as the caller. */
    public void startAudioCall(AppCompatActivity activity, long uid, String source, boolean isVideo) {
        openCall(activity, uid, isVideo);
    }

    /** Calls uid by video; the call screen takes the camera state from the call's info at the server. */
    public void startVideoCall(AppCompatActivity activity, long uid, String source, boolean isVideo, boolean cameraOn) {
        openCall(activity, uid, isVideo);
    }

    private void openCall(AppCompatActivity activity, long uid, boolean isVideo) {
        Bundle args = new Bundle();
        args.putString("account", String.valueOf(uid));
        args.putBoolean("is_video", isVideo);
        args.putBoolean("IS_CALL", true);
        ARouter.getInstance().build("/chat/av_chat").with(args).navigation(activity);
    }
}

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

    /** Calls uid (video or audio) from the page named by from: the call screen takes it from there. */
    public void startCall(android.app.Activity activity, long uid, String from, boolean isVideo) {
        android.os.Bundle args = new android.os.Bundle();
        args.putLong("uid", uid);
        args.putBoolean("is_video", isVideo);
        args.putString("from", from);
        deeplink.RouterUtils.navigate("/chat/av_chat", args);
    }
}

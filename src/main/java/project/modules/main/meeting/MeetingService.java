/*
 * Static helpers, one per find-page server call, each building its query parameters from the
 * context. Each helper issues its request through the shared ApiClient and hands it, with the
 * lifecycle owner, to BaseRequest, which delivers the reply parsed by GsonRequest to the callback.
 * Three calls are GETs; sendInvite POSTs a body built with ParamsBuilder alongside the usual
 * context parameters.
 */
package project.modules.main.meeting;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.ParamsBuilder;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.maybe.bean.MeetingListWrapper;
import cn.lannenia.maybe.bean.VideoInviteEntranceBean;
import cn.lannenia.maybe.bean.VideoInviteUserBean;

/**
 * The find page's server calls: the list of cards (paged), the call invites the user received and their entrance, and
 * sending an invite.
 */
public class MeetingService {

    public static void loadMeetings(Context context, int page, LifecycleOwner owner, ApiCallback<MeetingListWrapper> callback) {
        RequestParams.RequestParamsBuilder params = new RequestParams.RequestParamsBuilder();
        params.put("page", page);
        // Pages hold 20 cards; page only picks which window of cards the server returns.
        params.put("size", 20);
        BaseRequest.request(owner, ApiClient.getInstance().get(ApiUrls.MEETING_LIST, params.build(context),
                new GsonRequest<>(MeetingListWrapper.class)), callback);
    }

    public static void loadInviteList(Context context, LifecycleOwner owner, ApiCallback<List<VideoInviteUserBean>> callback) {
        // No extra parameters are sent; GsonRequest is given both List and the element class so
        // the reply parses into a list of VideoInviteUserBean.
        BaseRequest.request(owner, ApiClient.getInstance().get(ApiUrls.MEETING_INVITE_LIST,
                new RequestParams.RequestParamsBuilder().build(context),
                new GsonRequest<>(List.class, VideoInviteUserBean.class)), callback);
    }

    public static void loadEntrance(Context context, LifecycleOwner owner, ApiCallback<VideoInviteEntranceBean> callback) {
        BaseRequest.request(owner, ApiClient.getInstance().get(ApiUrls.MEETING_INVITE_ENTRANCE,
                new RequestParams.RequestParamsBuilder().build(context),
                new GsonRequest<>(VideoInviteEntranceBean.class)), callback);
    }

    /** Invites uid to a call of the type ("VOICE" or "VIDEO") with a message. */
    public static void sendInvite(Context context, String type, long uid, String message, LifecycleOwner owner,
                                  ApiCallback<String> callback) {
        ParamsBuilder body = ParamsBuilder.create();
        body.put("type", type);
        body.put("uid", uid);
        body.put("message", message);
        // The body travels as the string form of the built ParamsBuilder, while RequestParams
        // still adds the context-built parameters; the reply is parsed as a plain String.
        BaseRequest.request(owner, ApiClient.getInstance().post(ApiUrls.MEETING_SEND_INVITE, body.build().toString(),
                new RequestParams.RequestParamsBuilder().build(context), new GsonRequest<>(String.class)), callback);
    }
}

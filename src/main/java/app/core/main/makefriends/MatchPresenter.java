package app.core.main.makefriends;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.Map;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.ParamsBuilder;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.maybe.bean.FlowTopActionWrapperBean;
import cn.lannenia.maybe.bean.MakeFriendsBean;
import cn.lannenia.maybe.bean.MakeFriendsItemBean;
import cn.lannenia.maybe.bean.PublicScreenBean;
import cn.lannenia.maybe.bean.UserInfo;

/**
 * The make-friends home's requests: a page of the flow (the first, of type "", also brings the
 * tabs), the top actions, the public screen, the people recommended to pick up, and picking a batch
 * of them up.
 */
public class MatchPresenter {
    private final LifecycleOwner owner;

    public MatchPresenter(LifecycleOwner owner) {
        this.owner = owner;
    }

    private static Map<String, Object> params(Context context, Object... pairs) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            builder.put((String) pairs[i], pairs[i + 1]);
        }
        return builder.build(context);
    }

    /** Page pageNum of the flow of the type, 20 a page. */
    public void loadMakeFriends(Context context, int pageNum, String type, ApiCallback<MakeFriendsBean> callback) {
        BaseRequest.request(owner, ApiClient.getInstance().get(ApiUrls.MAKE_FRIENDS_LIST,
                params(context, "page", pageNum, "size", 20, "type", type), new GsonRequest<>(MakeFriendsBean.class)), callback);
    }

    public void loadTopActions(Context context, ApiCallback<FlowTopActionWrapperBean> callback) {
        BaseRequest.request(owner, ApiClient.getInstance().get(ApiUrls.MAKE_FRIENDS_TOP_ACTIONS, params(context),
                new GsonRequest<>(FlowTopActionWrapperBean.class)), callback);
    }

    public void loadPublicScreen(Context context, ApiCallback<PublicScreenBean> callback) {
        BaseRequest.request(owner, ApiClient.getInstance().get(ApiUrls.MAKE_FRIENDS_PUBLIC_SCREEN, params(context),
                new GsonRequest<>(PublicScreenBean.class)), callback);
    }

    public void loadRecommendList(Context context, ApiCallback<List<MakeFriendsItemBean>> callback) {
        BaseRequest.request(owner, ApiClient.getInstance().get(ApiUrls.MAKE_FRIENDS_RECOMMEND, params(context),
                new GsonRequest<List<MakeFriendsItemBean>>(List.class, MakeFriendsItemBean.class)), callback);
    }

    /** Picks up the users at once; the answer is the caller's profile with the wallet left. */
    public void pickupBatch(Context context, List<Long> uids, ApiCallback<UserInfo> callback) {
        ParamsBuilder body = ParamsBuilder.create();
        body.put("uids", new org.json.JSONArray(uids));
        BaseRequest.request(owner, ApiClient.getInstance().post(ApiUrls.MAKE_FRIENDS_PICKUP_BATCH, body.build().toString(),
                params(context), new GsonRequest<>(UserInfo.class)), callback);
    }
}

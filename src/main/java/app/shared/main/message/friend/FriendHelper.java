package app.shared.main.message.friend;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.maybe.bean.AddFriendResult;

/** Friend requests at the server. */
public class FriendHelper {

    /** Asks to be uid's friend (source: where the request is made, 0 the chat); the answer tells whether they now are. */
    public static void addFriend(Context context, int source, long uid, LifecycleOwner owner, ApiCallback<AddFriendResult> callback) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("uid", uid);
        builder.put("source", source);
        BaseRequest.request(owner, ApiClient.getInstance().post(ApiUrls.FRIEND_ADD, builder.build(context), null,
                new GsonRequest<>(AddFriendResult.class)), callback);
    }
}

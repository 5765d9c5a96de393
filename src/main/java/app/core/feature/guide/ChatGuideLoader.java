/*
 * Sends a GET to the chat-guide endpoint with only the common request parameters, built from the
 * context given at construction. The reply is parsed into a ChatGuideBean and passed to the
 * callback. The owner goes to BaseRequest together with the request.
 */
package app.core.feature.guide;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.maybe.bean.ChatGuideBean;

/**
 * Fetches the call-guide invitation (a woman to call) the server offers the user now.
 */
public class ChatGuideLoader {
    private final Context context;

    public ChatGuideLoader(Context context) {
        this.context = context;
    }

    public void load(LifecycleOwner owner, ApiCallback<ChatGuideBean> callback) {
        // The builder gets no keys of its own, so only what build(context) adds is sent.
        BaseRequest.request(owner, ApiClient.getInstance().get(ApiUrls.CHAT_GUIDE,
                new RequestParams.RequestParamsBuilder().build(context), new GsonRequest<>(ChatGuideBean.class)), callback);
    }
}

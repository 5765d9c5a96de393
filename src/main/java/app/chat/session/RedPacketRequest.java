/*
 * Sends the chat red packet request and the red packet record request. Both build the common
 * parameters from a context supplied per call and parse the body as ChatRedPackageBean; they
 * differ only in URL.
 */
package app.chat.session;

import android.content.Context;

import cn.lannenia.maybe.bean.ChatRedPackageBean;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.module.common.net.callback.ResponseCallback;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;

import java.util.Map;

public class RedPacketRequest extends BaseRequest {

    /**
     * Only the lifecycle owner goes to the base class; each request method takes its own context
     * for building the parameters.
     */
    public RedPacketRequest(androidx.lifecycle.LifecycleOwner host) {
        super(host);
    }

    public void requestChatRedPacket(Context context, ResponseCallback<ChatRedPackageBean> responseCallback) {
       Map<String , Object> params = new RequestParams.RequestParamsBuilder().build(context);
       execute(ApiClient.getInstance().request(ApiUrls.CHAT_RED_PACKET_URL,params, new GsonRequest(ChatRedPackageBean.class)),responseCallback);
    }

    public void requestRedPacketRecord(Context context, ResponseCallback<ChatRedPackageBean> responseCallback) {
        Map<String , Object> params = new RequestParams.RequestParamsBuilder().build(context);
        execute(ApiClient.getInstance().request(ApiUrls.RED_PACKET_RECORD_URL, params, new GsonRequest(ChatRedPackageBean.class)), responseCallback);
    }
}

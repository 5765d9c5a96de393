/*
 * Publishes one danmaku. createDanmaku builds a body of type, content and the scene of the session
 * given at construction. It posts the body's text to DANMAKU_CREATE along with the common request
 * params, and the callback gets the answer parsed as a DanmakuCreateWrapper.
 */
package lib.core.app.match.danmaku;

import android.content.Context;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.ParamsBuilder;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.maybe.bean.DanmakuCreateWrapper;
import support.session.core.DanmakuSession;

/** Publishes a danmaku at the server. */
public class DanmakuSender {
    /**
     * May be null; the scene is then sent as an empty string.
     */
    private final DanmakuSession session;

    public DanmakuSender(Context context, DanmakuSession session) {
        this.session = session;
    }

    public void createDanmaku(Context context, int type, String content, ApiCallback<DanmakuCreateWrapper> callback) {
        ParamsBuilder body = ParamsBuilder.create();
        body.put("type", type);
        body.put("content", content);
        // For example, with no session the body carries type, content and scene "".
        body.put("scene", session == null ? "" : session.scene);
        // Sent through BaseRequest.request with a null owner, unlike the requests built with new
        // BaseRequest(context, owner).
        BaseRequest.request(null, ApiClient.getInstance().post(ApiUrls.DANMAKU_CREATE, body.build().toString(),
                new RequestParams.RequestParamsBuilder().build(context), new GsonRequest<>(DanmakuCreateWrapper.class)), callback);
    }
}

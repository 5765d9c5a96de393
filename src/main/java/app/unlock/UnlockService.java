package app.unlock;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.maybe.bean.UnlockDataBean;

/**
 * Unlocks an action towards a user (e.g. "TREND_PICK_UP", greeting a trend's author) at the
 * server, which takes its price in diamonds.
 */
public class UnlockService {
    public static final UnlockService INSTANCE = new UnlockService();

    public void unlock(Context context, long uid, String type, LifecycleOwner owner, ApiCallback<UnlockDataBean> callback) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("target_uid", uid);
        builder.put("type", type);
        BaseRequest.request(owner, ApiClient.getInstance().post(ApiUrls.UNLOCK, "{}", builder.build(context),
                new GsonRequest<>(UnlockDataBean.class)), callback);
    }
}

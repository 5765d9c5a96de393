package app.trend.list.feed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.maybe.bean.TrendBean;
import cn.lannenia.maybe.bean.TrendListBean;
import cn.lannenia.maybe.bean.UnlockDataBean;

/**
 * The trends feed's requests: a page of the feed, praising, deleting and unlocking a trend. Answers
 * reach the callbacks on the main thread while the owner (the list page) lives.
 */
public class TrendPresenter {

    private final LifecycleOwner owner;

    public TrendPresenter(LifecycleOwner owner) {
        this.owner = owner;
    }

    private static Map<String, Object> params(Context context, Object... pairs) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            builder.put((String) pairs[i], pairs[i + 1]);
        }
        return builder.build(context);
    }

    /** Page pageNum of the feed of type "all" or "follow", 20 a page. */
    public void getTrendList(Context context, String type, int pageNum, ApiCallback<TrendListBean<TrendBean>> callback) {
        BaseRequest.request(owner, ApiClient.getInstance().get(ApiUrls.TREND_LIST, params(context, "type", type, "page", pageNum, "size", 20),
                new GsonRequest<TrendListBean<TrendBean>>(TrendListBean.class, TrendBean.class)), callback);
    }

    /** Praises the item (a trend, type "TREND") with the given id. */
    public void praise(Context context, long id, String type, ApiCallback<String> callback) {
        BaseRequest.request(owner, ApiClient.getInstance().post(ApiUrls.TREND_PRAISE, "{}", params(context, "id", id, "type", type),
                new GsonRequest<>(String.class)), callback);
    }

    public void deleteTrend(Context context, long id, ApiCallback<String> callback) {
        BaseRequest.request(owner, ApiClient.getInstance().post(ApiUrls.TREND_DELETE, "{}", params(context, "id", id),
                new GsonRequest<>(String.class)), callback);
    }

    /**
     * Unlocks a paid trend's pictures for the trend's price in diamonds; onUnlocked runs once the
     * server took them; without enough diamonds the server refuses and the trend stays locked.
     */
    public void unlockTrend(FragmentActivity activity, long id, Runnable onUnlocked) {
        unlockTrend(activity, id, new ApiCallback<UnlockDataBean>() {
            @Override
            public void onSuccess(UnlockDataBean data) {
                onUnlocked.run();
            }

            @Override
            public void onError(ApiException e) {
                ToastUtil.show(activity, e.getMessage());
            }
        });
    }

    public void unlockTrend(Context context, long id, ApiCallback<UnlockDataBean> callback) {
        BaseRequest.request(owner, ApiClient.getInstance().post(ApiUrls.TREND_UNLOCK, "{}", params(context, "id", id),
                new GsonRequest<>(UnlockDataBean.class)), callback);
    }

    /** Page pageNum of one user's trends, 20 a page. */
    public void getUserTrendList(Context context, long uid, int pageNum, ApiCallback<TrendListBean<TrendBean>> callback) {
        BaseRequest.request(owner, ApiClient.getInstance().get(ApiUrls.USER_TREND_LIST, params(context, "uid", uid, "page", pageNum, "size", 20),
                new GsonRequest<TrendListBean<TrendBean>>(TrendListBean.class, TrendBean.class)), callback);
    }
}

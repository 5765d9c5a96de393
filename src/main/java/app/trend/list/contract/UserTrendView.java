/*
 * Every callback here answers one request from the presenter. Load results come with the pull-down
 * flag. A failed load has two callbacks. Successful actions return the trend id or the position
 * and trend they were asked about, and every failed action shares one callback.
 */
package app.trend.list.contract;

import app.core.base.mvp.view.BaseView;
import app.core.common.net.error.ApiException;
import cn.lannenia.maybe.bean.TrendBean;
import cn.lannenia.maybe.bean.TrendListBean;

/**
 * A user's trends as their presenter drives them.
 */
public interface UserTrendView extends BaseView {
    void onTrendsLoaded(TrendListBean<TrendBean> result, boolean isPullDown);

    /**
     * On a failed load the presenter calls this first, and then showLoadError with the same
     * exception.
     */
    void onRefreshFailed(ApiException exception);

    void showLoadError(ApiException exception);

    void onPraiseSuccess(String result, long trendId);

    void onDeleteSuccess(String result, long trendId);

    /**
     * position and trend are the values given to postPayTrend, handed back unchanged.
     */
    void onPaySuccess(int position, TrendBean trend);

    void showActionError(ApiException exception);
}

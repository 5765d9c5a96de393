/*
 * Turns view actions into trend requests and sends each answer to one view callback. Every request
 * goes through a new TrendPresenter bound to the view's lifecycle when it has one. The values a
 * caller passes in are captured and handed back unchanged with the result. These are isPullDown
 * for loads, trendId for praise and delete, and position and trend for unlocking. mView and
 * mContext come from BasePresenter and must be set before any call.
 */
package app.trend.list.presenter;

import androidx.lifecycle.LifecycleOwner;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.trend.list.contract.UserTrendView;
import app.trend.list.feed.TrendPresenter;
import cn.lannenia.maybe.bean.TrendBean;
import cn.lannenia.maybe.bean.TrendListBean;
import cn.lannenia.maybe.bean.UnlockDataBean;

/**
 * One user's trends: pages of them, and praising, unlocking and deleting one, through the feed's
 * requests; each answer goes to the view.
 */
public class UserTrendPresenter extends BasePresenter<UserTrendView> {

    /**
     * A new TrendPresenter is made for each request. The view is its owner only if the view is a
     * LifecycleOwner; otherwise null is passed.
     */
    private TrendPresenter requests() {
        return new TrendPresenter(mView instanceof LifecycleOwner ? (LifecycleOwner) mView : null);
    }

    public void getUserTrend(int page, long uid, boolean isPullDown) {
        // TrendPresenter asks for 20 trends a page, so page 2, for example, is the trends from 21
        // to 40.
        requests().getUserTrendList(mContext, uid, page, new ApiCallback<TrendListBean<TrendBean>>() {
            @Override
            public void onSuccess(TrendListBean<TrendBean> result) {
                mView.onTrendsLoaded(result, isPullDown);
            }

            @Override
            public void onError(ApiException e) {
                // A failed load reaches two view callbacks: onRefreshFailed, then showLoadError.
                mView.onRefreshFailed(e);
                mView.showLoadError(e);
            }
        });
    }

    public void postPraise(long trendId) {
        // "TREND" is the type TrendPresenter.praise expects when the praised item is a trend.
        requests().praise(mContext, trendId, "TREND", new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mView.onPraiseSuccess(result, trendId);
            }

            @Override
            public void onError(ApiException e) {
                mView.showActionError(e);
            }
        });
    }

    public void postPayTrend(long trendId, int position, TrendBean trend) {
        // Only the trend id goes to the server. position and trend are kept here and come back
        // only on success, so a failed unlock does not reach onPaySuccess.
        requests().unlockTrend(mContext, trendId, new ApiCallback<UnlockDataBean>() {
            @Override
            public void onSuccess(UnlockDataBean result) {
                mView.onPaySuccess(position, trend);
            }

            @Override
            public void onError(ApiException e) {
                mView.showActionError(e);
            }
        });
    }

    public void deleteTrend(long trendId) {
        // On success the view gets the id back, not a list position.
        requests().deleteTrend(mContext, trendId, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mView.onDeleteSuccess(result, trendId);
            }

            @Override
            public void onError(ApiException e) {
                mView.showActionError(e);
            }
        });
    }
}

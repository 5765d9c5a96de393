package app.trend.list;

import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.core.common.toast.ToastUtil;
import cn.lannenia.maybe.bean.TrendBean;

/**
 * Answers the deletion of the feed's trend at position: the row goes once the server deleted it,
 * wherever the trend stands in the list by then.
 */
public class TrendDeleteCallback extends ApiCallback<String> {
    private final TrendListFragment fragment;
    private final TrendBean trend;

    public TrendDeleteCallback(TrendListFragment fragment, int position) {
        this.fragment = fragment;
        this.trend = fragment.getData().get(position);
    }

    @Override
    public void onSuccess(String result) {
        int position = fragment.getData().indexOf(trend);
        if (position >= 0) {
            fragment.removeItem(position);
        }
    }

    @Override
    public void onError(ApiException e) {
        ToastUtil.show(fragment.mContext, e.getMessage());
    }
}

package app.trend.list;

import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.core.common.toast.ToastUtil;

/**
 * Answers the deletion of the feed's trend at position: the row goes once the server deleted it.
 */
public class TrendDeleteCallback extends ApiCallback<String> {
    private final TrendListFragment fragment;
    private final int position;

    public TrendDeleteCallback(TrendListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onSuccess(String result) {
        fragment.removeItem(position);
    }

    @Override
    public void onError(ApiException e) {
        ToastUtil.show(fragment.mContext, e.getMessage());
    }
}

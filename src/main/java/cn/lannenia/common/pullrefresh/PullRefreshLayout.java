/*
 * Wraps SwipeRefreshLayout so that one listener of this class's own interface hears both a user's
 * pull and a refresh started in code. The constructor hooks the parent's listener once and
 * forwards to the field, so the listener can be set or replaced at any time. The load-more flag
 * starts true and is only stored and returned.
 */
package cn.lannenia.common.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-down-to-refresh container of a list: a pull (or {@link #startRefresh()}) shows the spinner and asks the
 * listener to refresh; {@link #finishRefresh()} hides it again.
 */
public class PullRefreshLayout extends SwipeRefreshLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean loadMoreEnable = true;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Before a listener is set, a pull still shows the spinner but nothing is told.
        super.setOnRefreshListener(() -> {
            if (listener != null) {
                listener.onRefresh();
            }
        });
    }

    /**
     * An overload, not an override: it only swaps the field, and the parent's forwarding hook
     * stays in place.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is called directly because setRefreshing(true) shows the spinner without
     * notifying anyone.
     */
    public void startRefresh() {
        setRefreshing(true);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }
}

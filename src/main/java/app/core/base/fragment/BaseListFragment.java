package app.core.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.core.base.EmptyView2;
import app.core.base.mvp.request.BaseRequest;
import app.core.base.ui.BaseFragment;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.main.api.RequestParams;
import cn.lannenia.common.pullrefresh.PullRefreshLayout;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.BasePageBean;

/**
 * A page that shows one list, paged: a refresh (pull-down or {@link #autoRefresh()}) asks
 * {@link #loadData} for page 1 and replaces the rows; reaching the last row asks for the next page and
 * appends it, until a page says there is none after it. The subclass loads and hands each page back
 * through {@link #onLoadSuccess} or {@link #onLoadFailed}.
 */
public abstract class BaseListFragment<T, VH extends BaseViewHolder> extends BaseFragment
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    public RecyclerView mRecyclerView;
    public PullRefreshLayout mRefreshLayout;
    public BaseQuickAdapter<T, VH> mAdapter;
    /** The last page loaded. */
    public int mPage;

    public abstract BaseQuickAdapter<T, VH> createAdapter();

    /**
     * Loads one page and hands it back through onLoadSuccess(list, isLoadMore, hasNext) or onLoadFailed().
     */
    public abstract void loadData(boolean isLoadMore, int page, boolean isShouldCache);

    public EmptyView2 createEmptyView() {
        return null;
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    public boolean isRefreshEnabled() {
        return true;
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        if (mRecyclerView == null) {
            // A page with a title bar over its list (TitleListBinding) names the two otherwise.
            mRecyclerView = view.findViewById(R.id.rvList);
            mRefreshLayout = view.findViewById(R.id.pullRefresh);
        }
        if (mRecyclerView == null) {
            return;
        }
        // The adapter first: a layout manager may work on the adapter's rows.
        mAdapter = createAdapter();
        mRecyclerView.setLayoutManager(createLayoutManager());
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            mRecyclerView.addItemDecoration(decoration);
        }
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setUpFetchListener(this::onUpFetch);
        if (isLoadMoreEnabled()) {
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        }
        mRecyclerView.setAdapter(mAdapter);
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(isRefreshEnabled());
            mRefreshLayout.setOnRefreshListener((PullRefreshLayout.OnRefreshListener) () -> loadData(false, 1, false));
        }
    }

    /** Shows the refresh spinner and loads page 1 again. */
    public void autoRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.startRefresh();
        } else {
            loadData(false, 1, false);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(true, mPage + 1, false);
    }

    /** Page 1 replaces the rows and a further page is appended; without a next page no more is asked for. */
    public void onLoadSuccess(List<T> list, boolean isLoadMore, boolean hasNext) {
        finishRefresh();
        mPage = isLoadMore ? mPage + 1 : 1;
        showPage(mAdapter, list, isLoadMore, hasNext);
        showEmptyIfNoData();
    }

    /** Puts a loaded page into the adapter, for this page and for BaseListDialog. */
    public static <T> void showPage(BaseQuickAdapter<T, ?> adapter, List<T> list, boolean isLoadMore, boolean hasNext) {
        if (isLoadMore) {
            if (list != null) {
                adapter.addData(list);
            }
        } else {
            // A copy: the rows grow with later pages, and the page handed in may be read-only.
            adapter.setNewData(list == null ? null : new java.util.ArrayList<>(list));
        }
        if (hasNext) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    public void onLoadFailed() {
        finishRefresh();
        mAdapter.loadMoreFail();
        showEmptyIfNoData();
    }

    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    private void showEmptyIfNoData() {
        if (mAdapter.getData().isEmpty()) {
            EmptyView2 emptyView = createEmptyView();
            if (emptyView != null) {
                mAdapter.setEmptyView(emptyView.getView());
            }
        }
    }

    public List<T> getData() {
        return mAdapter.getData();
    }

    public T getItem(int position) {
        return mAdapter.getItem(position);
    }

    public void refreshItem(int position) {
        mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
    }

    public void removeItem(int position) {
        mAdapter.remove(position);
        showEmptyIfNoData();
    }

    public BaseQuickAdapter<T, VH> getAdapter() {
        return mAdapter;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /** Rebinds the row at position (headers aside) with a payload, for a partial refresh. */
    public void notifyItemChanged(int position, Object payload) {
        mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount(), payload);
    }

    /** Asks for the next page. */
    public void loadMore() {
        onLoadMoreRequested();
    }

    /** Rows before the list's own (headers). */
    public int getHeaderCount() {
        return mAdapter.getHeaderLayoutCount();
    }

    /** Loads page 1 (as the page's first load). */
    public void startLoad() {
        loadFirstPage();
    }

    /** Loads page 1. */
    public void loadFirstPage() {
        loadData(false, 1, false);
    }

    /** The list asks for older rows above its first (a subclass turns up-fetch on): the next batch follows. */
    public void onUpFetch() {
        mAdapter.setUpFetching(true);
    }

    /** Loads the next batch (page 1 while the list is empty). */
    public void loadData() {
        loadData(!getData().isEmpty(), getData().isEmpty() ? 1 : mPage + 1, false);
    }

    /**
     * A batch of rows: an up-fetched one (older rows) goes above the rows, and such a list grows
     * only there and at its end (addItem); any other is a page as in onLoadSuccess.
     */
    public void addData(List<T> list, boolean isLoadMore, boolean isUpFetch, boolean hasMore) {
        if (!isUpFetch) {
            onLoadSuccess(list, isLoadMore, hasMore);
            return;
        }
        mPage++;
        mAdapter.setUpFetching(false);
        mAdapter.loadMoreEnd();
        if (list != null && !list.isEmpty()) {
            mAdapter.addData(0, list);
        }
    }

    /** A new row at the end. */
    public void addItem(T item) {
        mAdapter.addData(item);
    }

    public void scrollToBottom(boolean smooth) {
        int last = mAdapter.getItemCount() - 1;
        if (mRecyclerView == null || last < 0) {
            return;
        }
        if (smooth) {
            mRecyclerView.smoothScrollToPosition(last);
        } else {
            mRecyclerView.scrollToPosition(last);
        }
    }

    /** Loads a page of 20 rows of the class from the url (with the builder's other parameters) into the list. */
    protected void loadPage(String url, RequestParams.RequestParamsBuilder builder, Class<T> rowClass,
                            boolean isLoadMore, int page) {
        builder.put("size", 20);
        builder.put("page", page);
        BaseRequest.request(this, ApiClient.getInstance().get(url, builder.build(mContext),
                new GsonRequest<>(BasePageBean.class, rowClass)), new ApiCallback<BasePageBean<T>>() {
            @Override
            public void onSuccess(BasePageBean<T> data) {
                if (data == null) {
                    onLoadFailed();
                } else {
                    onLoadSuccess(data.content, isLoadMore, data.has_next);
                }
            }

            @Override
            public void onError(ApiException e) {
                onLoadFailed();
            }
        });
    }
}

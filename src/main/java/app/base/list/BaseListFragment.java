package app.base.list;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.base.mvp.view.BaseView;

/**
 * A paged list page with a presenter: the presenter of {@link #getPresenterClass()} is created when the page
 * is attached, with this page as its view, and detached when the page is destroyed.
 */
public abstract class BaseListFragment<P extends BasePresenter, V extends BaseView, T, VH extends BaseViewHolder>
        extends app.core.base.fragment.BaseListFragment<T, VH> implements BaseView, app.core.base.mvp.view.ListModel {
    public P mPresenter;

    public abstract Class<P> getPresenterClass();

    public abstract Class<V> getViewClass();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mPresenter = BasePresenter.create(getPresenterClass(), context, getViewClass().cast(this));
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    private boolean pageLoaded;

    @Override
    public void onViewCreated(@NonNull android.view.View view, @androidx.annotation.Nullable android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pageLoaded = false;
        onPageReady();
    }

    /** The list is set up (its view is created). */
    public void onPageReady() {
    }

    /** Sets up the page's own views; the page calls it once its list is ready. */
    public void initView() {
    }

    /** Loads the first page. */
    public void loadPage() {
        pageLoaded = true;
        reloadData(true, 1, false);
    }

    /** Loads the first page unless it is loaded already. */
    public void loadInitialData() {
        if (!pageLoaded) {
            loadPage();
        }
    }

    @Override
    public void loadData(boolean isLoadMore, int page, boolean isShouldCache) {
        reloadData(!isLoadMore, page, isShouldCache);
    }

    /** Loads a page: from page 1 again when refresh. */
    public void reloadData(boolean refresh, int pageStart, boolean force) {
    }

    public void setData(java.util.List<T> list, boolean isLoadMore, boolean hasNext) {
        onLoadSuccess(list, isLoadMore, hasNext);
    }

    public void showEmptyState() {
        onLoadSuccess(new java.util.ArrayList<>(), false, false);
    }

    /** Runs the page's posted work on the main thread. */
    public final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    private boolean emptyVisible = true;

    /** Whether the list's own empty view may show; a page that shows its own (in a header) turns it off. */
    public void setEmptyVisible(boolean visible) {
        emptyVisible = visible;
    }

    @Override
    public app.core.base.EmptyView2 createEmptyView() {
        return emptyVisible ? super.createEmptyView() : null;
    }

    /** Rebinds one row with a payload (a partial refresh). */
    public void refreshItem(int position, Object payload) {
        notifyItemChanged(position, payload);
    }

    /** Loads page 1 again. */
    public void refreshData() {
        loadFirstPage();
    }

    /** Loads page 1 again, as after an error. */
    public void reload() {
        loadFirstPage();
    }

    /** Shows rows handed in whole: there is no page after them. */
    public void showData(java.util.List<T> list, boolean isLoadMore) {
        onLoadSuccess(list, isLoadMore, false);
        onStateChanged(!isLoadMore, 0, false);
    }

    /** After rows were shown; a page may change what shows around its list. */
    public void onStateChanged(boolean refresh, int state, boolean hasMore) {
    }

    /** A page has come in: the first replaces the rows. */
    public void loadComplete(java.util.List<T> list, boolean isFirst, boolean hasMore) {
        onLoadSuccess(list, !isFirst, hasMore);
    }

    public void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public void notifyItemRemoved(int position) {
        mAdapter.notifyItemRemoved(position + mAdapter.getHeaderLayoutCount());
    }

    /** Sets up the list and loads its first page. */
    public void initList() {
        loadFirstPage();
    }
}

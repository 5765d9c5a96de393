package app.kit.main.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import cn.lannenia.maybe.R;

/**
 * A dialog that shows one list (the view with id recycler_view in its layout): it asks {@link #loadData} for
 * page 1 when {@link #initView} sets the list up and, with load-more on, for the next page at the last row; each page comes
 * back through {@link #onLoadSuccess}.
 */
public abstract class BaseListDialog<T, VH extends BaseViewHolder> extends DialogFragment
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    public Context mContext;
    public RecyclerView mRecyclerView;
    public BaseQuickAdapter<T, VH> mAdapter;
    public int mPage;
    private boolean statusViewEnabled;

    public abstract BaseQuickAdapter<T, VH> createAdapter();

    public abstract void loadData(boolean isLoadMore, int page, boolean isShouldCache);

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

    /** With the status view on, an empty list shows the empty text instead of nothing. */
    public void enableStatusView(boolean enable) {
        statusViewEnabled = enable;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /** Sets up the list in the dialog's view; the subclass calls it once its view is made. */
    public void initView() {
        mRecyclerView = requireView().findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(createLayoutManager());
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            mRecyclerView.addItemDecoration(decoration);
        }
        mAdapter = createAdapter();
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        if (isLoadMoreEnabled()) {
            mAdapter.setOnLoadMoreListener(() -> loadData(true, mPage + 1, false), mRecyclerView);
        }
        mRecyclerView.setAdapter(mAdapter);
        loadData(false, 1, false);
    }

    /** Page 1 replaces the rows and a further page is appended; without a next page no more is asked for. */
    public void onLoadSuccess(List<T> list, boolean isLoadMore, boolean hasNext) {
        mPage = isLoadMore ? mPage + 1 : 1;
        app.core.base.fragment.BaseListFragment.showPage(mAdapter, list, isLoadMore, hasNext);
        if (statusViewEnabled && mAdapter.getData().isEmpty()) {
            android.widget.TextView empty = new android.widget.TextView(mContext);
            empty.setText(R.string.empty_state_default);
            mAdapter.setEmptyView(empty);
        }
    }

    public List<T> getData() {
        return mAdapter.getData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }
}

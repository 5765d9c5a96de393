/*
 * Subclasses fill in the empty hooks below. Rows live in the adapter's own list, which getDataList
 * returns as is, so insertItem and removeItem edit it in place before refreshing, while setData
 * and showEmptyView go through BaseListFragment's onLoadSuccess.
 */
package app.core.im.ui.fragment.recent;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import app.core.base.fragment.BaseListFragment;
import app.module.im.session.ConversationItem;
import cn.lannenia.base.adapter.DefaultViewHolder;

/**
 * A list of the IM's recent sessions: it loads the first page once shown, and hears from the IM
 * while its view exists when sessions change (onRecentContactChange) or are deleted
 * (onRecentContactDeleted); user infos that arrive later come to update(..).
 */
public abstract class BaseRecentFragment extends BaseListFragment<Object, DefaultViewHolder>
        implements java.util.Observer, BaseQuickAdapter.OnItemLongClickListener {
    public Context context;
    public RecyclerView recyclerView;

    /**
     * Kept as fields so the same observer object is passed at registration and at unregistration;
     * a new method reference each time would be a different object.
     */
    private final Observer<List<RecentContact>> changeObserver = this::onRecentContactChange;
    private final Observer<RecentContact> deleteObserver = this::onRecentContactDeleted;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = mRecyclerView;
        mAdapter.setOnItemLongClickListener(this);
        observe(true);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super tears the view down, pairing with the registration in
        // onViewCreated, so no session change reaches a destroyed view.
        observe(false);
        super.onDestroyView();
    }

    private void observe(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeRecentContact(changeObserver, register);
        service.observeRecentContactDeleted(deleteObserver, register);
    }

    @Override
    public void onLazyLoad() {
        loadData(false, 1, false);
    }

    public void onRecentContactChange(List<RecentContact> contacts) {
    }

    public void onRecentContactDeleted(RecentContact contact) {
    }

    @Override
    public void update(Observable o, Object arg) {
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returning false leaves the long click unconsumed unless a subclass overrides this.
        return false;
    }

    public List<Object> getDataList() {
        return mAdapter.getData();
    }

    public void setData(List<Object> list, boolean isLoadMore, boolean hasMore) {
        onLoadSuccess(list, isLoadMore, hasMore);
    }

    public void removeItem(Object item) {
        int index = getDataList().indexOf(item);
        // indexOf matches by equals; a null or absent item leaves the list unchanged, and
        // removeItem(int) comes from BaseListFragment.
        if (item != null && index >= 0) {
            removeItem(index);
        }
    }

    /** Puts the row at position, moving it there when the list already shows it. */
    public void insertItem(Object item, int position) {
        List<Object> data = getDataList();
        // Walks backwards so that removing a match does not shift rows not yet checked, and it
        // removes every duplicate, not just the first.
        for (int i = data.size() - 1; i >= 0; i--) {
            if (sameRow(data.get(i), item)) {
                data.remove(i);
            }
        }
        // The position is clamped to the shortened list: with rows A, B, C where C matches,
        // insertItem(C', 5) removes C and adds C' at min(5, 2) = 2.
        data.add(Math.min(position, data.size()), item);
        notifyDataChanged();
    }

    private static boolean sameRow(Object row, Object item) {
        // Conversation rows count as the same row when item type and contact id match, so a fresh
        // object for a known session replaces the old row; other rows compare by equals.
        if (row instanceof ConversationItem && item instanceof ConversationItem) {
            return ((ConversationItem) row).getItemType() == ((ConversationItem) item).getItemType()
                    && TextUtils.equals(((ConversationItem) row).getContactId(), ((ConversationItem) item).getContactId());
        }
        return row != null && row.equals(item);
    }

    public void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public void showEmptyView() {
        onLoadSuccess(new ArrayList<>(), false, false);
    }
}

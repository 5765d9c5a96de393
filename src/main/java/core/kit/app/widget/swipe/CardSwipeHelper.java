package core.kit.app.widget.swipe;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Takes a swiped card out of the stack's rows and tells the listener which card went, and when
 * none is left.
 */
public class CardSwipeHelper<T> {
    private final RecyclerView recyclerView;
    private final List<T> data;
    final CardSwipeConfig config;

    public CardSwipeHelper(RecyclerView recyclerView, List<T> data, CardSwipeConfig config) {
        this.recyclerView = recyclerView;
        this.data = data;
        this.config = config;
    }

    /** The rows now: the adapter's own list once it replaced the one given at first. */
    @SuppressWarnings("unchecked")
    private List<T> rows() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        return adapter instanceof BaseQuickAdapter ? ((BaseQuickAdapter<T, ?>) adapter).getData() : data;
    }

    @SuppressWarnings("unchecked")
    public void onSwiped(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        List<T> rows = rows();
        if (position < 0 || position >= rows.size()) {
            return;
        }
        T item = rows.remove(position);
        recyclerView.getAdapter().notifyItemRemoved(position);
        SwipeListener<T> listener = config.swipeListener;
        if (listener != null) {
            listener.onSwiped(viewHolder, item, position);
            if (rows.isEmpty()) {
                listener.onEmpty();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public boolean canSwipe(RecyclerView.ViewHolder viewHolder) {
        SwipeListener<T> listener = config.swipeListener;
        return viewHolder.getAdapterPosition() == 0
                && (listener == null || listener.canSwipe(viewHolder, viewHolder.itemView.getX(), viewHolder.itemView.getY(), 0));
    }
}

package core.kit.app.widget.swipe;

import androidx.recyclerview.widget.RecyclerView;

/** What a card stack tells of its swipes: a card swiped away, the stack run empty, and whether a card may go. */
public interface SwipeListener<T> {
    void onSwiped(RecyclerView.ViewHolder viewHolder, T data, int position);

    void onEmpty();

    boolean canSwipe(RecyclerView.ViewHolder viewHolder, float x, float y, int position);
}

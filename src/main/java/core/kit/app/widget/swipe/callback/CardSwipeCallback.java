/*
 * Connects a card stack to ItemTouchHelper. Dragging is off, and a horizontal swipe is offered
 * only for a card the helper allows. When a swipe finishes, the card's transforms are cleared and
 * the helper removes it.
 */
package core.kit.app.widget.swipe.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import core.kit.app.widget.swipe.CardSwipeHelper;

/** Lets the top card of the stack be swiped away to the left or right. */
public class CardSwipeCallback extends ItemTouchHelper.Callback {
    private final CardSwipeHelper<?> helper;

    public CardSwipeCallback(CardSwipeHelper<?> helper) {
        this.helper = helper;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Each call builds a new ItemTouchHelper, so attaching twice adds a second touch handler
        // to the list.
        new ItemTouchHelper(this).attachToRecyclerView(recyclerView);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, helper.canSwipe(viewHolder) ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The view is reset before removal so that a recycled holder does not come back shifted
        // and tilted.
        viewHolder.itemView.setTranslationX(0);
        viewHolder.itemView.setRotation(0);
        helper.onSwiped(viewHolder);
    }
}

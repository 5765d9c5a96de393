/*
 * Gives RecyclerView items even spacing. Under a GridLayoutManager, each cell's left and right
 * offsets are sized by its column so that every gap between cells adds up to space; under other
 * layouts, the space goes before each item along one axis. Builder gathers the flags, and build
 * passes them to the constructor.
 */
package ext.recycler.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even space between list rows (or grid cells), optionally also along the outer edges. Built through
 * {@link #builder(Context)}.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean includeEdge;
    private final boolean horizontal;

    SpaceItemDecoration(int space, boolean includeEdge, boolean horizontal) {
        this.space = space;
        this.includeEdge = includeEdge;
        this.horizontal = horizontal;
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) manager).getSpanCount();
            // For example, position 7 with 3 spans is column 1, in the third row.
            int column = position % spanCount;
            if (includeEdge) {
                // With edges, space 30 and 3 spans give left/right of 30/10, 20/20 and 10/30. Both
                // outer edges get 30, and each inner gap gets 10+20 or 20+10, which is again 30.
                // The first row also gets space on top.
                outRect.left = space - column * space / spanCount;
                outRect.right = (column + 1) * space / spanCount;
                outRect.top = position < spanCount ? space : 0;
                outRect.bottom = space;
            } else {
                // Without edges, the same case gives 0/20, 10/10 and 20/0, so the outer edges stay
                // bare. Rows after the first get the space above them.
                outRect.left = column * space / spanCount;
                outRect.right = space - (column + 1) * space / spanCount;
                outRect.top = position >= spanCount ? space : 0;
            }
            return;
        }
        // For other layouts, every item but the first gets space before it. The first item's
        // leading edge and the last item's trailing edge get space only with includeEdge.
        int lead = position == 0 ? (includeEdge ? space : 0) : space;
        int trail = includeEdge && position == state.getItemCount() - 1 ? space : 0;
        // horizontal matters only for non-grid layouts; the grid branch never reads it.
        if (horizontal) {
            outRect.left = lead;
            outRect.right = trail;
        } else {
            outRect.top = lead;
            outRect.bottom = trail;
        }
    }

    public static class Builder {
        private int space;
        private boolean includeEdge;
        private boolean horizontal;

        public Builder space(int space) {
            this.space = space;
            return this;
        }

        public Builder includeEdge() {
            includeEdge = true;
            return this;
        }

        /**
         * Same as the default, since horizontal starts false.
         */
        public Builder vertical() {
            horizontal = false;
            return this;
        }

        public Builder horizontal() {
            horizontal = true;
            return this;
        }

        public Builder reset() {
            space = 0;
            includeEdge = false;
            horizontal = false;
            return this;
        }

        public SpaceItemDecoration build() {
            return new SpaceItemDecoration(space, includeEdge, horizontal);
        }
    }
}

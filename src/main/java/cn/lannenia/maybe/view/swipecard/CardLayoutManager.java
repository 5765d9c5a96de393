/*
 * Stacks the first config.showCount cards in the centre of the RecyclerView, each filling it
 * through the default layout params. Cards further down the list are shrunk and moved down by a
 * fixed step per position. The public callback is only stored here.
 */
package cn.lannenia.maybe.view.swipecard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import core.kit.app.widget.swipe.CardSwipeConfig;
import core.kit.app.widget.swipe.callback.CardSwipeCallback;

/**
 * Lays the first cards of the list on top of each other, the first on top; each card below is a
 * little smaller and lower.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {
    public final CardSwipeCallback callback;
    private final CardSwipeConfig config;

    public CardLayoutManager(CardSwipeCallback callback, CardSwipeConfig config) {
        this.callback = callback;
        this.config = config;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // With fewer items than showCount all of them are shown; zero items adds no view.
        int count = Math.min(getItemCount(), config.showCount);
        // Views are added from the last shown position down to 0, so position 0 is added last and
        // drawn on top.
        for (int position = count - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int left = (getWidth() - getDecoratedMeasuredWidth(view)) / 2;
            int top = (getHeight() - getDecoratedMeasuredHeight(view)) / 2;
            layoutDecorated(view, left, top, left + getDecoratedMeasuredWidth(view), top + getDecoratedMeasuredHeight(view));
            // Scale and offset grow linearly with position. With scaleStep 0.05 and
            // translateStepPx 20, position 2 is drawn at 0.9 scale and 40px lower, while position
            // 0 is unchanged. Translation applies after layout, so the laid-out bounds stay
            // centred.
            float scale = 1 - position * config.scaleStep;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationY(position * config.translateStepPx);
        }
    }
}

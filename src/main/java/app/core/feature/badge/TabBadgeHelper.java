package app.core.feature.badge;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lannenia.maybe.R;

/**
 * The unread number on a bottom tab: a small red label over the tab, shown while there is a count to show.
 */
public class TabBadgeHelper {
    private final TextView badge;

    public TabBadgeHelper(ViewGroup tab) {
        badge = new TextView(tab.getContext());
        badge.setId(R.id.tv_tab_badge);
        badge.setTextSize(10);
        badge.setTextColor(0xFFFFFFFF);
        badge.setBackgroundResource(R.drawable.bg_tab_badge);
        badge.setGravity(Gravity.CENTER);
        badge.setVisibility(android.view.View.GONE);
        tab.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Shows count (99+ above 99) when show is set and count is above 0, else hides the label. */
    public void update(int count, boolean show) {
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(show && count > 0 ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}

/*
 * setData rebuilds the panel from the items on each call, adding one padded text entry per item,
 * and hides it when there is nothing to show; each entry's tap goes to the listener's
 * onClickAction.
 */
package app.chat.input;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.panel.model.PanelData;
import cn.lannenia.maybe.R;

/** The input bar's extra panel: one entry per PanelData item, whose tap reports its action. */
public class ExtraPanelView {
    private final Activity activity;
    private final LinearLayout panel;
    private final ChatRoomListener listener;

    public ExtraPanelView(Activity activity, View rootView, ChatRoomListener listener) {
        this.activity = activity;
        this.panel = rootView.findViewById(R.id.ll_extra_panel);
        this.listener = listener;
    }

    public void setData(PanelData data) {
        // Old entries are removed first, so calling setData again replaces the entries rather than
        // adding to them.
        panel.removeAllViews();
        if (data == null || data.items == null || data.items.isEmpty()) {
            hide();
            return;
        }
        for (PanelData.Item item : data.items) {
            TextView entry = new TextView(activity);
            entry.setText(item.title);
            // The padding is 24 raw pixels on each side, not dp.
            entry.setPadding(24, 24, 24, 24);
            entry.setOnClickListener(v -> {
                // With a null listener the entries still show but their taps do nothing.
                if (listener != null) {
                    listener.onClickAction(item.action);
                }
            });
            panel.addView(entry);
        }
        panel.setVisibility(View.VISIBLE);
    }

    public void hide() {
        panel.setVisibility(View.GONE);
    }
}

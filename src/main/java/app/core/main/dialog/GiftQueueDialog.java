package app.core.main.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedList;

import app.module.im.session.ConversationItem;
import cn.lannenia.maybe.R;

/**
 * One of the two gift bars of a chat room or a family chat (position 1 left, 2 right; the right one
 * lies under the left one over the message list): shows a group of gifts one after another, each
 * for SHOW_MS, counting up a combo, then hides and tells its dismiss listener.
 */
public class GiftQueueDialog {
    public static final long SHOW_MS = 2000;

    private final TextView view;
    private LinkedList<ConversationItem> pending;
    private ConversationItem current;
    private boolean showing;
    private boolean combo;
    private int count;
    private Runnable onDismiss;
    private final Runnable nextGift = this::next;

    public GiftQueueDialog(Activity activity) {
        view = new TextView(activity);
        view.setBackgroundResource(R.color.color_ffff1a);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
    }

    public boolean isShowing() {
        return showing;
    }

    public ConversationItem getCurrentMessage() {
        return current;
    }

    public LinkedList<ConversationItem> getPendingMessages() {
        return pending;
    }

    public void setPendingMessages(LinkedList<ConversationItem> pending) {
        this.pending = pending;
    }

    public void setCombo(boolean combo) {
        this.combo = combo;
    }

    public void setOnDismissListener(Runnable onDismiss) {
        this.onDismiss = onDismiss;
    }

    /** A null group shows nothing. */
    public void show(View root, LinkedList<ConversationItem> messages, int position) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        pending = messages;
        count = 0;
        showing = true;
        view.setId(position == 1 ? R.id.gift_queue_left : R.id.gift_queue_right);
        ViewGroup bars = root == null ? null : root.findViewById(R.id.message_bars);
        if (view.getParent() == null && bars != null) {
            // One line over the message list: the left bar under the pinned message, the right bar under the left one.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, position == 1 ? R.id.tv_top_msg : R.id.gift_queue_left);
            bars.addView(view, params);
        }
        view.setVisibility(View.VISIBLE);
        next();
    }

    private void next() {
        current = pending == null ? null : pending.poll();
        if (current == null) {
            dismiss();
            if (onDismiss != null) {
                onDismiss.run();
            }
            return;
        }
        count++;
        view.setText(current.getNickName() + " " + current.getMessage() + (combo ? " x" + count : ""));
        view.postDelayed(nextGift, SHOW_MS);
    }

    public void dismiss() {
        showing = false;
        combo = false;
        view.removeCallbacks(nextGift);
        view.setVisibility(View.GONE);
    }
}

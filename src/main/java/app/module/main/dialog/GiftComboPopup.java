/*
 * Plays gift messages as a timed popup: show attaches it and starts next, and each next call takes
 * one message, shows its gift text and schedules the following call. Messages come from queue
 * first; once it is empty, pendingQueue is drained only while hasPending is set. With nothing
 * left, currentMessage is cleared and the popup dismisses itself.
 */
package app.module.main.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.LinkedList;

import app.module.im.session.ConversationItem;
import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.GiftAttachment;

/**
 * Shows the gifts of one combo series one after another (SHOW_MILLIS each) at a row of the
 * screen: first the queue it was shown with, then what joined its pending queue meanwhile;
 * dismissed once both are empty.
 */
public class GiftComboPopup extends PopupWindow {
    private static final long SHOW_MILLIS = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView text;
    private LinkedList<ConversationItem> queue;
    private LinkedList<ConversationItem> pendingQueue;
    private ConversationItem currentMessage;
    /**
     * Gates pendingQueue; next clears it when that queue empties, so items added afterwards wait
     * until it is set again.
     */
    private boolean hasPending;

    public GiftComboPopup(Activity activity) {
        super(new TextView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text = (TextView) getContentView();
        text.setBackgroundColor(0xCC7218FE);
        text.setTextColor(0xFFFFFFFF);
        text.setPadding(24, 12, 24, 12);
    }

    public ConversationItem getCurrentMessage() {
        return currentMessage;
    }

    public LinkedList<ConversationItem> getPendingQueue() {
        return pendingQueue;
    }

    public void setPendingQueue(LinkedList<ConversationItem> pendingQueue) {
        this.pendingQueue = pendingQueue;
    }

    public void setHasPending(boolean hasPending) {
        this.hasPending = hasPending;
    }

    /** Shows the queue's gifts at row (1 or 2); nothing to show leaves the popup as it is. */
    public void show(View anchor, LinkedList<ConversationItem> messages, int row) {
        // Without a window token the anchor is not attached, and showAtLocation cannot place a
        // popup.
        if (messages == null || messages.isEmpty() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        queue = messages;
        // e.g. an anchor 900 px tall: row 1 gives y = 300 + 160 = 460; row 2 gives 620.
        showAtLocation(anchor, Gravity.START | Gravity.TOP, 0, anchor.getHeight() / 3 + row * 160);
        next();
    }

    private void next() {
        ConversationItem message = queue.poll();
        if (message == null && hasPending && pendingQueue != null) {
            message = pendingQueue.poll();
            hasPending = !pendingQueue.isEmpty();
        }
        if (message == null) {
            currentMessage = null;
            dismiss();
            return;
        }
        currentMessage = message;
        IAttachmentBean bean = CommandAttachmentUtil.getCommand(message);
        // A message with no gift data keeps the previous text but still takes its full slot.
        if (bean instanceof GiftAttachment && ((GiftAttachment) bean).gift != null) {
            GiftAttachment gift = (GiftAttachment) bean;
            text.setText(gift.gift.name + " x" + gift.gift.gift_num);
        }
        // Runs on the main looper, so each message shows for SHOW_MILLIS before the next one is
        // taken.
        handler.postDelayed(this::next, SHOW_MILLIS);
    }
}

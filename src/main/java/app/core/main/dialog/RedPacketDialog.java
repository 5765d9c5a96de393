/*
 * Builds its form in code: two number fields, a remark field and a send button, stacked on white,
 * each with a resource id. setOnSendListener both stores the listener and shows the dialog. A tap
 * on send reads the fields, parses the two numbers and passes all three values to that listener.
 */
package app.core.main.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.platform.app.dialog.ActionDialog;

import cn.lannenia.maybe.R;

/** Sends a red packet in a chat room: how many packets, how many diamonds in all, and a remark. */
public class RedPacketDialog extends ActionDialog {

    /**
     * Receives the parsed count, the total diamonds and the remark. Its return value is not used
     * here.
     */
    public interface OnSendListener {
        Object onSend(Integer count, Integer amount, String remark);
    }

    public final EditText countEdit;
    public final EditText amountEdit;
    public final EditText remarkEdit;
    public final TextView sendButton;
    private OnSendListener listener;

    public RedPacketDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.color.color_FFFFFF);
        countEdit = edit(root, R.id.et_red_packet_count, R.string.red_packet_count_hint, true);
        amountEdit = edit(root, R.id.et_red_packet_amount, R.string.red_packet_amount_hint, true);
        remarkEdit = edit(root, R.id.et_red_packet_remark, R.string.red_packet_remark_hint, false);
        sendButton = new TextView(context);
        sendButton.setId(R.id.tv_red_packet_send);
        sendButton.setText(R.string.red_packet_send);
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setOnClickListener(v -> send());
        root.addView(sendButton);
        setContentView(root);
        setGravity(Gravity.CENTER);
    }

    /**
     * Adds an EditText with the given id and hint to the column. number limits input to digits; it
     * is set for count and amount but not for the remark.
     */
    private EditText edit(LinearLayout root, int id, int hint, boolean number) {
        EditText edit = new EditText(root.getContext());
        edit.setId(id);
        edit.setHint(hint);
        if (number) {
            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        root.addView(edit);
        return edit;
    }

    /** Shows the dialog (each tap of the red-packet action sets its listener); a sent packet closes it. */
    public void setOnSendListener(OnSendListener listener) {
        this.listener = listener;
        show();
    }

    private void send() {
        String count = countEdit.getText().toString();
        String amount = amountEdit.getText().toString();
        // Nothing happens without a listener, or while either number field is empty.
        if (listener == null || TextUtils.isEmpty(count) || TextUtils.isEmpty(amount)) {
            return;
        }
        Integer countValue;
        Integer amountValue;
        // Digits that overflow int, such as 99999999999, throw NumberFormatException here, and the
        // tap is ignored.
        try {
            countValue = Integer.valueOf(count);
            amountValue = Integer.valueOf(amount);
        } catch (NumberFormatException e) {
            return;
        }
        // The remark is passed as typed, empty included.
        listener.onSend(countValue, amountValue, remarkEdit.getText().toString());
    }
}

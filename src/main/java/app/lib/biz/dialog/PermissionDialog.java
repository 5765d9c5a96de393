/*
 * A permission explanation dialog whose message, button text and listener are set before it is
 * shown; tapping the button calls the listener if there is one, then dismisses.
 */
package app.lib.biz.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import app.chat.guide.BaseDialog2;
import cn.lannenia.maybe.R;

/**
 * Explains a refused permission; confirm (e.g. "go to settings") tells the listener, then closes.
 */
public class PermissionDialog extends BaseDialog2 {

    private CharSequence message;
    private CharSequence confirmText;
    private ConfirmListener confirmListener;

    public PermissionDialog(Context context) {
        super(context, R.style.MyStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        TextView confirm = findViewById(R.id.tv_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            // Dismisses whether or not a listener was set.
            dismiss();
        });
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}

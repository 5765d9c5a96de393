/*
 * The setters only store values. Nothing is built until showDialog, which creates a fresh
 * AlertDialog from whatever was set, so it can be shown again. Confirm calls onConfirm(null),
 * which by default forwards to onConfirm().
 */
package app.core.main.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/** Asks for the real-name check before an action that needs it: confirm goes on to the check. */
public class RealAuthDialog {
    private final Context context;
    private String message;
    private boolean bold;
    private String confirmText;
    private String cancelText;
    private DialogCallback callback;

    public RealAuthDialog(Context context) {
        this.context = context;
    }

    public void setMessageText(String message) {
        this.message = message;
    }

    public void setMessageBold(boolean bold) {
        this.bold = bold;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void showDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(confirmText, (d, which) -> {
                    if (callback != null) callback.onConfirm(null);
                })
                .setNegativeButton(cancelText, (d, which) -> {
                    // The cast selects the onCancel(DialogContent) overload. A bare null would be
                    // ambiguous between it and onCancel(DialogHolder).
                    if (callback != null) callback.onCancel((DialogContent) null);
                })
                .show();
        // The message view exists only once the dialog has been shown, so the bold face is applied
        // after show(). A missing view, or bold left false, keeps the default face.
        TextView text = dialog.findViewById(android.R.id.message);
        if (text != null && bold) {
            text.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}

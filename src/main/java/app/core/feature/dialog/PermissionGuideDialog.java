/*
 * Wraps an AlertDialog.Builder. setMessage goes straight to the builder. The positive label is
 * read only when show runs, so it must be set before show. The listener field is read at click
 * time, so a listener set after show still takes effect. getDialog returns null until show has
 * run.
 */
package app.core.feature.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Explains a permission the user refused, with a positive button (e.g. to the app's settings)
 * and a cancel button.
 */
public class PermissionGuideDialog {
    private final AlertDialog.Builder builder;
    private String positiveText = "确定";
    private OnGuideConfirmListener listener;
    private AlertDialog dialog;

    public PermissionGuideDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public void setMessage(String message) {
        builder.setMessage(message);
    }

    public void setPositiveText(String text) {
        positiveText = text;
    }

    public void setPositiveListener(OnGuideConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        builder.setPositiveButton(positiveText, (d, which) -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
        // A null listener still lets the negative button close the dialog, as AlertDialog does by
        // default, with no callback.
        builder.setNegativeButton("取消", null);
        dialog = builder.show();
    }

    public AlertDialog getDialog() {
        return dialog;
    }
}

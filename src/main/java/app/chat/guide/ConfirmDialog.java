/*
 * Builds its views in the constructor, so the setters work before the dialog shows. onCreate
 * stacks those views into a vertical layout on first show, and each button click dismisses the
 * dialog before the listener hears of it.
 */
package app.chat.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question with a confirm and a cancel button, a check box beside cancel and a close button;
 * the listener hears which button was tapped.
 */
public class ConfirmDialog extends BaseDialog2 {
    private final TextView contentText;
    private final CheckBox check;
    private final Button confirmButton;
    private final Button cancelButton;
    private final Button closeButton;
    private DialogListener listener;

    public ConfirmDialog(Context context) {
        super(context);
        // The views exist from construction, not from a layout file, so text and visibility set
        // early carry over when they are added in onCreate.
        contentText = new TextView(context);
        check = new CheckBox(context);
        confirmButton = new Button(context);
        cancelButton = new Button(context);
        closeButton = new Button(context);
        closeButton.setText("×");
        closeButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(v -> {
            // The dialog is already dismissed when onConfirm runs. The check box state is not
            // reported on confirm.
            dismiss();
            if (listener != null) listener.onConfirm();
        });
        cancelButton.setOnClickListener(v -> {
            dismiss();
            // Only cancel reports whether the box was ticked.
            if (listener != null) listener.onCancel(check.isChecked());
        });
        // The close button tells the listener nothing.
        closeButton.setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The views stack top to bottom: close, content, check box, confirm, cancel.
        root.addView(closeButton);
        root.addView(contentText);
        root.addView(check);
        root.addView(confirmButton);
        root.addView(cancelButton);
        setContentView(root);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setCancelVisible(boolean visible) {
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The check box hides and shows with cancel, so it never appears without the cancel
        // button.
        check.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCloseVisible(boolean visible) {
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}

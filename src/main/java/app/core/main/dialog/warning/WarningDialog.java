/*
 * Each showWarning replaces the text, shows the dialog and restarts its close timer on the given
 * anchor view.
 */
package app.core.main.dialog.warning;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.im.custom.command.AVChatWarningAttachment;

/** A warning the server sends into a call, shown for its duration in seconds (3 when none). */
public class WarningDialog extends Dialog {
    private final TextView message;
    private final Runnable dismissTask = this::dismiss;
    private View dismissAnchor;

    public WarningDialog(Context context) {
        super(context);
        message = new TextView(context);
        setContentView(message);
    }

    public void showWarning(View anchor, AVChatWarningAttachment attachment) {
        message.setText(attachment.content);
        show();
        // This cancels the close still pending on the previous anchor, so a new warning gets its
        // full time. For example, a duration of 0 closes after 3000 ms, and 5 closes after 5000
        // ms.
        if (dismissAnchor != null) dismissAnchor.removeCallbacks(dismissTask);
        dismissAnchor = anchor;
        anchor.postDelayed(dismissTask, (attachment.duration > 0 ? attachment.duration : 3) * 1000L);
    }
}

package app.core.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.lannenia.im.custom.command.VideoStopMsgAttachment;

/** Tells that the server stopped the call, and why; closing it closes the call screen. */
public class VideoStopDialog extends Dialog {
    private final TextView message;

    public VideoStopDialog(Context context) {
        super(context);
        message = new TextView(context);
        setContentView(message);
    }

    public void showStopMessage(VideoStopMsgAttachment attachment, boolean isVideo) {
        setTitle(attachment.title);
        message.setText(attachment.content);
        show();
    }
}

package app.chat.guide;

import android.content.Context;

/**
 * A message with its buttons.
 */
public class MessageDialog extends CommonDialog {
    public MessageDialog(Context context) {
        super(context);
    }
}

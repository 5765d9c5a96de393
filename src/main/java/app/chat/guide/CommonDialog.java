package app.chat.guide;

import android.content.Context;

import app.core.main.dialog.DialogCallback;
import app.core.main.dialog.DialogContent;
import cn.lannenia.maybe.dialog.BaseDialog;

/**
 * The plain dialog of the shared frame: title, message and the buttons, with no content of its own.
 */
public class CommonDialog extends BaseDialog {
    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, DialogCallback callback) {
        super(context, callback);
    }

    @Override
    public void onBindContent(DialogContent container) {
    }

    @Override
    public Object getResult() {
        return null;
    }

    @Override
    public int getBodyLayoutId() {
        return 0;
    }
}

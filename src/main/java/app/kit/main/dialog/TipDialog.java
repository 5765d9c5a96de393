/*
 * A CommonDialog made from the context alone, with nothing added.
 */
package app.kit.main.dialog;

import android.content.Context;

import app.chat.guide.CommonDialog;

/**
 * A tip to acknowledge.
 */
public class TipDialog extends CommonDialog {
    public TipDialog(Context context) {
        super(context);
    }
}

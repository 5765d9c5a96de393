/*
 * Wraps the shared tip dialog's setters under the names callers use, and each returns this so
 * calls can chain. The bold confirm choice is kept in a field and applied only when the content is
 * bound.
 */
package app.chat.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import app.chat.guide.CommonDialog;
import app.core.main.dialog.DialogContent;

/** The plain tip dialog (title, message, buttons, an optional header view) under the names its callers use. */
public class CommonTipDialog extends CommonDialog {
    private boolean confirmBold;

    public CommonTipDialog(Context context) {
        super(context);
    }

    public CommonTipDialog setTvTitle(CharSequence title) {
        setTitleText(title);
        return this;
    }

    /** A hidden title shows no text. */
    public CommonTipDialog setTitleVisible(boolean visible) {
        // Passing true leaves the title as it is, so a title cleared earlier stays empty until
        // setTvTitle is called again.
        if (!visible) {
            setTitleText(null);
        }
        return this;
    }

    public CommonTipDialog setContentSize(int size) {
        setMessageTextSize(size);
        return this;
    }

    public CommonTipDialog setContentColor(int color) {
        setMessageColor(color);
        return this;
    }

    public CommonTipDialog setConfirmBold(boolean bold) {
        confirmBold = bold;
        return this;
    }

    public CommonTipDialog setDismissOnOutside(boolean dismiss) {
        setOutsideCancelable(dismiss);
        return this;
    }

    public CommonTipDialog setHeaderView(View view) {
        setTopView(view);
        return this;
    }

    @Override
    public void onBindContent(DialogContent container) {
        // When the confirm text view does not exist, the bold choice is dropped.
        if (confirmBold && mTvConfirm != null) {
            mTvConfirm.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}

package app.core.main.dialog;

import android.widget.TextView;

/**
 * The shared parts of a dialog's frame that its content and its callback may fill.
 */
public interface DialogContent {
    TextView getTitleView();

    TextView getMessageView();
}

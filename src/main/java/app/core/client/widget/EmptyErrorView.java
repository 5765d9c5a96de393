package app.core.client.widget;

import android.content.Context;

import app.core.base.EmptyView2;
import app.ui.anim.EmptyStateView;
import cn.lannenia.maybe.R;

/**
 * The empty states of lists: one with a given text, one for a list of messages.
 */
public class EmptyErrorView {
    public static EmptyView2 createEmptyView(Context context, CharSequence text) {
        return EmptyStateView.create(context, text);
    }

    public static EmptyView2 createEmptyAboutMessage(Context context) {
        return EmptyStateView.create(context, context.getString(R.string.empty_state_message));
    }
}

/*
 * Builds a vertical, centred layout in code with an icon above a line of text. getView returns the
 * layout itself, so it can be used wherever an EmptyView2 is asked for. The factories supply the
 * default icon and, if needed, the default text.
 */
package app.ui.anim;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.base.EmptyView2;
import cn.lannenia.maybe.R;

/**
 * An icon above a line of text, shown in place of an empty list.
 */
public class EmptyStateView extends LinearLayout implements EmptyView2 {
    /**
     * Both child views are public so callers can change the image or text after creation.
     */
    public final ImageView iconView;
    public final TextView textView;

    public EmptyStateView(Context context, CharSequence text, int iconRes) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        iconView.setImageResource(iconRes);
        // The icon is added before the text, so in the vertical orientation it sits above the
        // text.
        addView(iconView);
        textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    public static EmptyStateView create(Context context, CharSequence text) {
        // The default icon is always used here; to choose another icon, call the constructor.
        return new EmptyStateView(context, text, R.drawable.empty_state_icon);
    }

    public static EmptyStateView create(Context context) {
        // Falls back to the empty_state_default string as the text, along with the default icon.
        return create(context, context.getString(R.string.empty_state_default));
    }

    @Override
    public View getView() {
        return this;
    }
}

/*
 * A frame holding two centred texts, both hidden at first: one for an empty page and one for a
 * load error. showEmpty and showError each hide the other text and make the frame itself visible.
 * The hide methods hide only their own text and leave the frame visible. A tap on the error text
 * goes to whichever OnErrorClickListener is set at that moment.
 */
package cn.lannenia.maybe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lannenia.maybe.R;

/**
 * The state of a page with nothing to show: an empty text, or a load error that can be tapped to retry.
 */
public class EmptyView extends FrameLayout {
    public interface OnErrorClickListener {
        void onErrorClick();
    }

    private final TextView emptyText;
    private final TextView errorText;
    private OnErrorClickListener errorClickListener;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyText = state(context, context.getString(R.string.empty_state_default));
        errorText = state(context, context.getString(R.string.empty_view_error));
        // The listener is read at tap time, so setting or replacing it later takes effect without
        // registering again. With none set, the tap does nothing.
        errorText.setOnClickListener(v -> {
            if (errorClickListener != null) {
                errorClickListener.onErrorClick();
            }
        });
    }

    private TextView state(Context context, CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        // Both texts sit in the same frame, full width and centred, so they overlap; the show
        // methods keep only one visible.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    public void setEmptyText(CharSequence text) {
        emptyText.setText(text);
    }

    public void showEmpty() {
        errorText.setVisibility(GONE);
        emptyText.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * The frame's own visibility is left as it is.
     */
    public void hideEmpty() {
        emptyText.setVisibility(GONE);
    }

    public void showError() {
        emptyText.setVisibility(GONE);
        errorText.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void hideError() {
        errorText.setVisibility(GONE);
    }

    public void setOnErrorCLickListener(OnErrorClickListener listener) {
        errorClickListener = listener;
    }

    /** Told of a tap on the empty state (onAction) or on the error (onRetry). */
    public interface OnRetryListener {
        void onAction();

        void onRetry();
    }

    /**
     * This overloads View's setOnClickListener. Taps on the empty text call onAction and taps on
     * the error call onRetry, replacing any earlier error listener. A null listener throws here at
     * once, because the bound reference listener::onRetry is evaluated in this call.
     */
    public void setOnClickListener(OnRetryListener listener) {
        emptyText.setOnClickListener(v -> listener.onAction());
        setOnErrorCLickListener(listener::onRetry);
    }
}

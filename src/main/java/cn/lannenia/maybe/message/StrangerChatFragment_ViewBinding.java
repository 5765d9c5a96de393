/*
 * Wires a StrangerChatFragment to its inflated views: the constructor assigns four view fields and
 * attaches click handlers to the send and call views, and unbind reverses all of it. Both handlers
 * forward to onViewClicked, which branches on the view id.
 */
package cn.lannenia.maybe.message;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.im.utils.emoji.EmoticonPickerView;
import cn.lannenia.maybe.R;

public class StrangerChatFragment_ViewBinding implements Unbinder {
    public StrangerChatFragment target;
    /**
     * The send and call views are kept here only so unbind can detach their click listeners.
     */
    public View view2131296975;
    public View view2131297748;

    public StrangerChatFragment_ViewBinding(final StrangerChatFragment strangerChatFragment, View view) {
        this.target = strangerChatFragment;
        strangerChatFragment.mEtMessage = Utils.findRequiredViewAsType(view, R.id.et_message, "field 'mEtMessage'", EditText.class);
        // The send view is both a field and a click target, so it is found once and then cast; the
        // call view gets a click handler but no field.
        View sendView = Utils.findRequiredView(view, R.id.action_send, "field 'mTvSend' and method 'onViewClicked'");
        strangerChatFragment.mTvSend = Utils.castView(sendView, R.id.action_send, "field 'mTvSend'", TextView.class);
        this.view2131297748 = sendView;
        // ButterKnife's debouncing listener drops extra clicks that arrive before the first one is
        // fully handled, which limits double taps.
        sendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                strangerChatFragment.onViewClicked(view);
            }
        });
        strangerChatFragment.mViewEmpty = Utils.findRequiredView(view, R.id.view_empty, "field 'mViewEmpty'");
        strangerChatFragment.mEmotionView = Utils.findRequiredViewAsType(view, R.id.emotion_view, "field 'mEmotionView'", EmoticonPickerView.class);
        View callView = Utils.findRequiredView(view, R.id.iv_call, "method 'onViewClicked'");
        this.view2131296975 = callView;
        callView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                strangerChatFragment.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        StrangerChatFragment strangerChatFragment = this.target;
        if (strangerChatFragment != null) {
            this.target = null;
            strangerChatFragment.mEtMessage = null;
            strangerChatFragment.mTvSend = null;
            strangerChatFragment.mViewEmpty = null;
            strangerChatFragment.mEmotionView = null;
            // Listeners are removed so a later click cannot reach onViewClicked after the
            // fragment's view fields are nulled.
            this.view2131297748.setOnClickListener(null);
            this.view2131297748 = null;
            this.view2131296975.setOnClickListener(null);
            this.view2131296975 = null;
            return;
        }
        // A second unbind finds target null and throws.
        throw new IllegalStateException("Bindings already cleared.");
    }
}

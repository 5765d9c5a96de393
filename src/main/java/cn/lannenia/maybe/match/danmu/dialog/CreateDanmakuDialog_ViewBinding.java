/*
 * Connects a CreateDanmakuDialog to its layout. The constructor assigns eleven view fields from a
 * root view and wires the send and close views to the dialog's onViewClicked. unbind clears those
 * fields and listeners, and may run only once.
 */
package cn.lannenia.maybe.match.danmu.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.maybe.R;

import com.google.android.flexbox.FlexboxLayout;

public class CreateDanmakuDialog_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind nulls it, so a second unbind throws.
     */
    public CreateDanmakuDialog target;
    /**
     * The send and close views are kept here so unbind can remove their listeners.
     */
    public View tvSendView;
    public View ivCloseView;

    public CreateDanmakuDialog_ViewBinding(final CreateDanmakuDialog createDanmakuDialog, View view) {
        this.target = createDanmakuDialog;
        // viewBg and viewZero are fetched as plain View with no cast. Every lookup throws
        // IllegalStateException if its id is missing, so the layout must contain all eleven ids.
        createDanmakuDialog.viewBg = Utils.findRequiredView(view, R.id.view_bg, "field 'viewBg'");
        createDanmakuDialog.ivTopIcon = Utils.findRequiredViewAsType(view, R.id.iv_top_icon, "field 'ivTopIcon'", ImageView.class);
        createDanmakuDialog.flexTypeLayout = Utils.findRequiredViewAsType(view, R.id.flex_type_layout, "field 'flexTypeLayout'", FlexboxLayout.class);
        createDanmakuDialog.etContent = Utils.findRequiredViewAsType(view, R.id.et_content, "field 'etContent'", EditText.class);
        createDanmakuDialog.tvLeftLetter = Utils.findRequiredViewAsType(view, R.id.tv_left_letter, "field 'tvLeftLetter'", TextView.class);
        createDanmakuDialog.tvLeftCount = Utils.findRequiredViewAsType(view, R.id.tv_left_count, "field 'tvLeftCount'", TextView.class);
        View send = Utils.findRequiredView(view, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
        createDanmakuDialog.tvSend = Utils.castView(send, R.id.tv_send, "field 'tvSend'", TextView.class);
        this.tvSendView = send;
        // Debounced: a click arriving before the previous debounced click has been handled is
        // ignored, which keeps one double tap from submitting twice.
        send.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                createDanmakuDialog.onViewClicked(v);
            }
        });
        createDanmakuDialog.viewZero = Utils.findRequiredView(view, R.id.view_zero, "field 'viewZero'");
        View close = Utils.findRequiredView(view, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        createDanmakuDialog.ivClose = Utils.castView(close, R.id.iv_close, "field 'ivClose'", ImageView.class);
        this.ivCloseView = close;
        close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                createDanmakuDialog.onViewClicked(v);
            }
        });
        createDanmakuDialog.clContainer = Utils.findRequiredViewAsType(view, R.id.cl_container, "field 'clContainer'", ConstraintLayout.class);
        createDanmakuDialog.rootView = Utils.findRequiredViewAsType(view, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        CreateDanmakuDialog createDanmakuDialog = this.target;
        // After this, clearTypeSelection and getSelectedType see a null flexTypeLayout, so they do
        // nothing and return -1 respectively.
        if (createDanmakuDialog != null) {
            this.target = null;
            createDanmakuDialog.viewBg = null;
            createDanmakuDialog.ivTopIcon = null;
            createDanmakuDialog.flexTypeLayout = null;
            createDanmakuDialog.etContent = null;
            createDanmakuDialog.tvLeftLetter = null;
            createDanmakuDialog.tvLeftCount = null;
            createDanmakuDialog.tvSend = null;
            createDanmakuDialog.viewZero = null;
            createDanmakuDialog.ivClose = null;
            createDanmakuDialog.clContainer = null;
            createDanmakuDialog.rootView = null;
            // The listeners capture the dialog, so they are removed to let it be released.
            this.tvSendView.setOnClickListener(null);
            this.tvSendView = null;
            this.ivCloseView.setOnClickListener(null);
            this.ivCloseView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

/*
 * Looks up BaseDialog's seven views in the source view. For the close, help, confirm and cancel
 * views it also attaches debounced listeners that all forward to click, which then switches on the
 * view id. Those four views are kept in fields so unbind can remove their listeners. unbind clears
 * the dialog's view fields and throws if it is called a second time.
 */
package cn.lannenia.maybe.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import cn.lannenia.maybe.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseDialog_ViewBinding implements Unbinder {
    public BaseDialog target;

    public View clickView;
    public View helpView;
    public View confirmView;
    public View cancelView;

    public BaseDialog_ViewBinding(final BaseDialog target, View source) {
        this.target = target;

        View view;
        // The quoted text names both the field and the method, for the error raised when the id is
        // missing.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'click'");
        // The same view is cast for the field and also receives the listener, so the field and the
        // click source are one object.
        target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        // Kept so that unbind can remove this listener. The help, confirm and cancel views are
        // kept in the same way.
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_help, "field 'mTvHelp' and method 'click'");
        target.mTvHelp = Utils.castView(view, R.id.tv_help, "field 'mTvHelp'", TextView.class);
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        // The title and message are bound without listeners, since click does not handle them.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.center_tv_comfirm, "field 'mTvConfirm' and method 'click'");
        target.mTvConfirm = Utils.castView(view, R.id.center_tv_comfirm, "field 'mTvConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.left_tv_cancel, "field 'mTvCancel' and method 'click'");
        target.mTvCancel = Utils.castView(view, R.id.left_tv_cancel, "field 'mTvCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        // The root view is required here, so binding fails if the container layout lacks
        // view_root.
        target.mRooView = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'mRooView'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        BaseDialog target = this.target;
        // The first unbind sets target to null, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvClose = null;
        target.mTvHelp = null;
        target.mTvTitle = null;
        target.mTvMessage = null;
        target.mTvConfirm = null;
        target.mTvCancel = null;
        target.mRooView = null;

        // Each stored view loses its listener before its field is cleared, so later clicks no
        // longer reach the dialog.
        clickView.setOnClickListener(null);
        clickView = null;
        helpView.setOnClickListener(null);
        helpView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}

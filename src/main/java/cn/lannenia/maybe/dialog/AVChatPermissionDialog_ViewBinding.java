/*
 * Attaches AVChatPermissionDialog's preview image and routes clicks on the confirm text to
 * onViewClicked. unbind clears the field, removes the listener, and throws if it is called twice.
 */
package cn.lannenia.maybe.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import cn.lannenia.maybe.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AVChatPermissionDialog_ViewBinding implements Unbinder {
    public AVChatPermissionDialog target;

    public View view2131298044;

    public AVChatPermissionDialog_ViewBinding(final AVChatPermissionDialog target, View source) {
        this.target = target;

        View view;
        target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_now_ok, "method 'onViewClicked'");
        // The view is kept so that unbind can remove its click listener.
        this.view2131298044 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on, so the id check in onViewClicked matches the
                // confirm button.
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AVChatPermissionDialog target = this.target;
        // The first unbind sets target to null, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPreview = null;

        view2131298044.setOnClickListener(null);
        view2131298044 = null;
    }
}

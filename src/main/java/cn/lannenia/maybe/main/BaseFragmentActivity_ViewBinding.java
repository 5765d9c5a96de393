/*
 * Binds the title bar, container and root views of BaseFragmentActivity from a source view and
 * routes back-button clicks to clickBack. Only the back view gets a listener, so only it is kept
 * for unbind, which also nulls every field assigned here.
 */
package cn.lannenia.maybe.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.base.view.IconButtonTextView;
import cn.lannenia.maybe.R;

public class BaseFragmentActivity_ViewBinding implements Unbinder {
    public BaseFragmentActivity target;

    public View btnBackView;

    /**
     * Each required lookup throws when its id is absent, naming the field or method in the
     * message.
     */
    public BaseFragmentActivity_ViewBinding(final BaseFragmentActivity target, View source) {
        this.target = target;

        target.statusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
        View view;
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", IconButtonTextView.class);
        btnBackView = view;
        // A debounced listener, so a burst of taps does not call clickBack repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack(v);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'mTvTitleRight'", TextView.class);
        target.mBgTopImg = Utils.findRequiredViewAsType(source, R.id.iv_top_img, "field 'mBgTopImg'", ImageView.class);
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'mRoot'", ConstraintLayout.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFrameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        BaseFragmentActivity target = this.target;
        // A repeated unbind throws, since target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusBar = null;
        target.btnBack = null;
        target.mTvTitle = null;
        target.mTvTitleRight = null;
        target.mBgTopImg = null;
        target.mRoot = null;
        target.mFrameLayout = null;

        // Detaching the listener drops the handler's reference to the activity.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}

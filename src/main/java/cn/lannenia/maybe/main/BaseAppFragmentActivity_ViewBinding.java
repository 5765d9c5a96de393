/*
 * Binds the title bar views of BaseAppFragmentActivity from a source view, sets every annotated
 * field, and routes back and more clicks to onClick. The back and more views are kept in fields so
 * unbind can remove their listeners. unbind also nulls each field set here.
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

public class BaseAppFragmentActivity_ViewBinding implements Unbinder {
    public BaseAppFragmentActivity target;

    public View btnBackView;
    public View btnMoreView;

    /**
     * Each lookup throws if its id is missing from source, and the quoted text names the field or
     * method in that message.
     */
    public BaseAppFragmentActivity_ViewBinding(final BaseAppFragmentActivity target, View source) {
        this.target = target;

        // No cast is needed here because the statusBar field is a plain View.
        target.statusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
        View view;
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", IconButtonTextView.class);
        btnBackView = view;
        // A debounced listener, so a burst of taps on back does not call onClick repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'mTvTitleRight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onClick'");
        target.btnMore = Utils.castView(view, R.id.btn_more, "field 'btnMore'", IconButtonTextView.class);
        btnMoreView = view;
        // The more button shares the same onClick, which tells the two apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mBgTopImg = Utils.findRequiredViewAsType(source, R.id.iv_top_img, "field 'mBgTopImg'", ImageView.class);
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'mRoot'", ConstraintLayout.class);
        target.flContainerRight = Utils.findRequiredViewAsType(source, R.id.fl_container_right, "field 'flContainerRight'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        BaseAppFragmentActivity target = this.target;
        // Calling unbind a second time throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusBar = null;
        target.btnBack = null;
        target.mTvTitle = null;
        target.mTvTitleRight = null;
        target.btnMore = null;
        target.mBgTopImg = null;
        target.mRoot = null;
        target.flContainerRight = null;

        // Removing the listeners drops the click handlers' references to the activity.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnMoreView.setOnClickListener(null);
        btnMoreView = null;
    }
}

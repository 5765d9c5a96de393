/*
 * Attaches DebugActivity's title, content and list views from a source view and routes clicks on
 * the finish icon to clickFinish. unbind undoes this, can run only once, and throws on a second
 * call.
 */
package cn.lannenia.maybe.debug;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.lannenia.maybe.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DebugActivity_ViewBinding implements Unbinder {
    public DebugActivity target;

    public View view2131296393;

    public DebugActivity_ViewBinding(final DebugActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails at bind time if the id is missing or the view has the wrong
        // type. The quoted text names the field in that error.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // et_content is looked up and assigned as a TextView.
        target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_finish, "method 'clickFinish'");
        // The clicked view is kept so that unbind can remove its listener later.
        view2131296393 = view;
        // The debouncing listener ignores rapid repeat clicks before it calls clickFinish.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFinish();
            }
        });
    }

    @Override
    public void unbind() {
        DebugActivity target = this.target;
        // target is set to null on the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.et_content = null;
        target.mRecyclerView = null;

        view2131296393.setOnClickListener(null);
        view2131296393 = null;
    }
}

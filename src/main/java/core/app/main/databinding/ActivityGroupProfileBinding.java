/*
 * Wraps the inflated family profile layout and binds its included title bar once, in the
 * constructor, so callers reach both through the one object that inflate returns.
 */
package core.app.main.databinding;

import android.view.LayoutInflater;
import android.view.View;

import app.ui.common.binding.TitleBarBinding;
import cn.lannenia.maybe.R;

/** The family profile screen: a title bar over the container of its page. */
public final class ActivityGroupProfileBinding {
    public final View root;
    public final TitleBarBinding includeTitleBar;

    private ActivityGroupProfileBinding(View root) {
        this.root = root;
        includeTitleBar = TitleBarBinding.bind(root.findViewById(R.id.includeTitleBar));
    }

    public View getRoot() {
        return root;
    }

    public static ActivityGroupProfileBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout attributes take effect only once the
        // caller attaches getRoot() to a container.
        return new ActivityGroupProfileBinding(inflater.inflate(R.layout.activity_group_profile, null, false));
    }
}

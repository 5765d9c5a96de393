/*
 * Inflates the group member picker layout once and looks up its views in the constructor, holding
 * them in final fields. The title bar is wrapped in its own TitleBarBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ui.common.binding.TitleBarBinding;
import cn.lannenia.maybe.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/** The views of the group member picker: title bar, sex tabs, their pager and the confirm button. */
public final class ActivityGroupSelectMemberBinding {
    public final View root;
    public final TitleBarBinding includeTitleBar;
    public final MagicIndicator magicIndicator;
    public final ViewPager viewPager;
    public final TextView btnConfirm;

    private ActivityGroupSelectMemberBinding(View root) {
        this.root = root;
        // The included title bar view is bound through TitleBarBinding rather than kept as a plain
        // View.
        includeTitleBar = TitleBarBinding.bind(root.findViewById(R.id.includeTitleBar));
        magicIndicator = root.findViewById(R.id.magicIndicator);
        // If an id is missing from the layout, its field stays null, because no lookup here is
        // checked.
        viewPager = root.findViewById(R.id.viewPager);
        btnConfirm = root.findViewById(R.id.btnConfirm);
    }

    public View getRoot() {
        return root;
    }

    public static ActivityGroupSelectMemberBinding inflate(LayoutInflater inflater) {
        // Inflating with no parent leaves the root unattached, so the caller must add getRoot
        // itself. The root's own layout attributes from the XML are not applied without a parent.
        return new ActivityGroupSelectMemberBinding(inflater.inflate(R.layout.activity_group_select_member, null, false));
    }
}

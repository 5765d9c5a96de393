/*
 * Inflates the appellation picker layout and looks up its four views once in the constructor. The
 * root is reached only through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.lannenia.maybe.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/** The appellation picker: the tabs, their pages, the tip and the give button. */
public final class DialogPoolAppellationBinding {
    /**
     * The root is private here, unlike the other bindings, so callers must use getRoot.
     */
    private final View rootView;
    public final MagicIndicator magicIndicator;
    public final ViewPager viewPager;
    public final TextView tipTv;
    public final TextView giveAppellationTv;

    private DialogPoolAppellationBinding(View rootView) {
        this.rootView = rootView;
        magicIndicator = rootView.findViewById(R.id.magicIndicator);
        viewPager = rootView.findViewById(R.id.viewPager);
        tipTv = rootView.findViewById(R.id.tipTv);
        // A missing id leaves its field null, because no lookup here is checked.
        giveAppellationTv = rootView.findViewById(R.id.giveAppellationTv);
    }

    public View getRoot() {
        return rootView;
    }

    public static DialogPoolAppellationBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller places getRoot.
        return new DialogPoolAppellationBinding(inflater.inflate(R.layout.dialog_pool_appellation, null, false));
    }
}

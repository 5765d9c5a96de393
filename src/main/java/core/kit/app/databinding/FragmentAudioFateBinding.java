/*
 * Inflates the audio-fate layout and looks up each of its controls once, in the constructor.
 * Callers then use them as fields and attach the root themselves through getRoot.
 */
package core.kit.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.view.EmptyView;

/** The audio-fate screen: back, history, the scene and its refresh, the card stack, its tip and the empty state. */
public final class FragmentAudioFateBinding {
    private final View rootView;
    public final ImageView ivBack;
    public final TextView tvFateHistory;
    public final TextView tvScene;
    public final ImageView ivRefresh;
    /**
     * Bound to the id recycler_view, not to an id named after the field.
     */
    public final RecyclerView rvList;
    public final TextView tvTip;
    public final EmptyView emptyView;

    /**
     * A lookup returns null when the layout has no view with that id, and nothing here checks for
     * that.
     */
    private FragmentAudioFateBinding(View rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.iv_back);
        tvFateHistory = rootView.findViewById(R.id.tv_fate_history);
        tvScene = rootView.findViewById(R.id.tv_scene);
        ivRefresh = rootView.findViewById(R.id.iv_refresh);
        rvList = rootView.findViewById(R.id.recycler_view);
        tvTip = rootView.findViewById(R.id.tv_tip);
        emptyView = rootView.findViewById(R.id.empty_view);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentAudioFateBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout attributes wait until the root is
        // attached.
        return new FragmentAudioFateBinding(inflater.inflate(R.layout.fragment_audio_fate, null, false));
    }
}

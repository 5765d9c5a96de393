/*
 * Inflates the pool header layout without a parent and caches the avatar, title, member-count and
 * empty-state views found by id. The root stays private and is reached only through getRoot, while
 * the four child views are public fields set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.view.EmptyView;

/** The fish pool's header: the owner's avatar, the pool's title, the member count and its empty state. */
public final class ItemPoolHeaderBinding {
    /**
     * Private, unlike the view fields, so callers get the root only from getRoot.
     */
    private final View rootView;
    public final NetImageView avatar;
    public final TextView titleTv;
    public final TextView memberCountTv;
    public final EmptyView emptyView;

    private ItemPoolHeaderBinding(View rootView) {
        this.rootView = rootView;
        avatar = rootView.findViewById(R.id.avatar);
        titleTv = rootView.findViewById(R.id.titleTv);
        memberCountTv = rootView.findViewById(R.id.memberCountTv);
        emptyView = rootView.findViewById(R.id.emptyView);
    }

    public View getRoot() {
        return rootView;
    }

    public static ItemPoolHeaderBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the returned view is the layout's own root,
        // not attached anywhere yet.
        return new ItemPoolHeaderBinding(inflater.inflate(R.layout.item_pool_header, null, false));
    }
}

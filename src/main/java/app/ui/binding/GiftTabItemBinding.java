/*
 * Inflates the gift tab item layout without a parent and keeps its root and the new-gift flag
 * view, found once by id, so callers can show or hide the flag.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import cn.lannenia.maybe.R;

/** Holds the views of the gift tab's new-gift badge (layout gift_tab_item). */
public final class GiftTabItemBinding {
    @NonNull
    public final View root;
    @NonNull
    public final View ivNewFlag;

    private GiftTabItemBinding(@NonNull View root) {
        this.root = root;
        ivNewFlag = root.findViewById(R.id.iv_new_flag);
    }

    @NonNull
    public static GiftTabItemBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout's own root, not yet placed in
        // any container.
        return new GiftTabItemBinding(inflater.inflate(R.layout.gift_tab_item, null, false));
    }
}

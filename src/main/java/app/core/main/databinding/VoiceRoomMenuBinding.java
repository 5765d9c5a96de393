/*
 * Inflates voice_room_menu and keeps its root, avatar image and room tip text. The root stays
 * private and is reached only through getRoot().
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;

/** View binding of voice_room_menu: the voice room a chat-room user is in, as the user menu shows it. */
public final class VoiceRoomMenuBinding {
    private final LinearLayout rootView;
    public final NetImageView ivAvatar;
    public final TextView tvRoomTip;

    private VoiceRoomMenuBinding(LinearLayout rootView, NetImageView ivAvatar, TextView tvRoomTip) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.tvRoomTip = tvRoomTip;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static VoiceRoomMenuBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.voice_room_menu, null, false);
        // The layout is inflated with no parent and is not attached, so the caller adds the root
        // to its menu. The cast needs a LinearLayout root, and a missing id gives a null field.
        return new VoiceRoomMenuBinding((LinearLayout) root, root.findViewById(R.id.iv_avatar), root.findViewById(R.id.tv_room_tip));
    }
}

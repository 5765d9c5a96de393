/*
 * Holds the views of the group chat's voice-room entrance. inflate builds the layout without a
 * parent and looks up the mute image, the title and the enter button once. Callers then add
 * getRoot to their own container.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lannenia.maybe.R;

/** The group chat's voice-room entrance (layout include_group_voice_room_entrance). */
public final class IncludeGroupVoiceRoomEntranceBinding {
    @NonNull
    public final LinearLayout root;
    public final ImageView muteImg;
    public final TextView titleTv;
    public final TextView enterBtn;

    private IncludeGroupVoiceRoomEntranceBinding(LinearLayout root) {
        this.root = root;
        muteImg = root.findViewById(R.id.mute_img);
        titleTv = root.findViewById(R.id.title_tv);
        enterBtn = root.findViewById(R.id.enter_btn);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static IncludeGroupVoiceRoomEntranceBinding inflate(@NonNull LayoutInflater inflater) {
        // The cast needs the layout's root to be a LinearLayout. The view is not attached to any
        // parent.
        return new IncludeGroupVoiceRoomEntranceBinding((LinearLayout) inflater.inflate(R.layout.include_group_voice_room_entrance, null, false));
    }
}

/*
 * Holds typed references to the views of the group chat layout, each looked up by id once when the
 * layout is inflated. The constructor is private, so inflate is the only way to get an instance,
 * and the root must be a LinearLayout for its cast to succeed.
 */
package app.im.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;

/** The group chat (layout fragment_group_chat): header, voice-room slot, member-enter banner. */
public final class FragmentGroupChatBinding {
    @NonNull
    public final LinearLayout root;
    public final ViewGroup headerContainer;
    public final ViewGroup voiceRoomContainer;
    public final ViewGroup peopleEnterRootCs;
    public final ViewGroup peopleEnterCs;
    public final NetImageView imageStartImg;
    public final NetImageView imageEndImg;
    public final NetImageView wealthImg;
    public final TextView contentTxt;

    /**
     * Each findViewById gives null if the layout lacks that id; only root is marked non-null.
     */
    private FragmentGroupChatBinding(LinearLayout root) {
        this.root = root;
        headerContainer = root.findViewById(R.id.header_container);
        voiceRoomContainer = root.findViewById(R.id.voice_room_container);
        peopleEnterRootCs = root.findViewById(R.id.people_enter_root_cs);
        peopleEnterCs = root.findViewById(R.id.people_enter_cs);
        imageStartImg = root.findViewById(R.id.image_start_img);
        imageEndImg = root.findViewById(R.id.image_end_img);
        wealthImg = root.findViewById(R.id.wealth_img);
        contentTxt = root.findViewById(R.id.content_txt);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent and attachToRoot false leaves the root's XML layout params
        // unapplied until a caller adds it to a container.
        return new FragmentGroupChatBinding((LinearLayout) inflater.inflate(R.layout.fragment_group_chat, null, false));
    }
}

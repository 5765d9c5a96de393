/*
 * Holds the views of the activity_voice_room_open layout, each looked up once by id, so the screen
 * can reach them as fields. inflate() is the only way to build one. It inflates the layout and
 * hands the root to the private constructor, which finds every view under that root. The included
 * title bar gets its own TitleBarBinding.
 */
package lib.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.common.binding.TitleBarBinding;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;

/** The open-a-voice-room screen: title bar, cover, name, room types, the two switches and the open button. */
public final class ActivityVoiceRoomOpenBinding {
    /**
     * The inflated layout's root, which getRoot() returns for the activity to use as its content
     * view.
     */
    private final View rootView;
    public final TitleBarBinding includeTitleBar;
    public final NetImageView ivRoomPic;
    public final EditText etRoomName;
    public final RecyclerView rvRoomType;
    /**
     * The view with id "switcher", a different switch from showInGroupChatSwitcher.
     */
    public final SwitchCompat switcher;
    public final View showInGroupChatRl;
    public final ImageView ivShowInGroupChatHelp;
    public final SwitchCompat showInGroupChatSwitcher;
    public final TextView btnConfirm;

    private ActivityVoiceRoomOpenBinding(View rootView) {
        this.rootView = rootView;
        // TitleBarBinding.bind gets the root view of the included title bar, not this layout's
        // root.
        includeTitleBar = TitleBarBinding.bind(rootView.findViewById(R.id.include_title_bar));
        // findViewById searches only under rootView and gives null for an id that is not there, so
        // each field below depends on the layout keeping its id.
        ivRoomPic = rootView.findViewById(R.id.iv_room_pic);
        etRoomName = rootView.findViewById(R.id.et_room_name);
        rvRoomType = rootView.findViewById(R.id.rv_room_type);
        switcher = rootView.findViewById(R.id.switcher);
        showInGroupChatRl = rootView.findViewById(R.id.show_in_group_chat_rl);
        ivShowInGroupChatHelp = rootView.findViewById(R.id.iv_show_in_group_chat_help);
        showInGroupChatSwitcher = rootView.findViewById(R.id.show_in_group_chat_switcher);
        btnConfirm = rootView.findViewById(R.id.btn_confirm);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityVoiceRoomOpenBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false, so the XML layout_ attributes of the
        // root take effect only once the view is added to a parent.
        return new ActivityVoiceRoomOpenBinding(inflater.inflate(R.layout.activity_voice_room_open, null, false));
    }
}

/*
 * Inflates the call screen's av_chat layout and collects its top-level views, together with
 * bindings for the four panels nested in it. Each panel binding is built from the view found under
 * its own id, so every view of the screen is reached through this one object.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.maybe.R;

/** The call screen's layout av_chat: the remote video, the background and its four panels. */
public final class AvChatBinding {
    public final FrameLayout rootView;
    public final TextView agoraTag;
    public final ImageView backgroundImage;
    public final FrameLayout videoContainer;
    public final View remoteCoverView;
    public final AvCallPanelBinding callPanel;
    public final AvMediaCallPanelBinding mediaCallPanel;
    public final AvChattingPanelBinding chattingPanel;
    public final AvGiftLayoutBinding giftLayout;

    private AvChatBinding(View root) {
        rootView = (FrameLayout) root;
        agoraTag = root.findViewById(R.id.av_agora_tag);
        backgroundImage = root.findViewById(R.id.av_background_image);
        videoContainer = root.findViewById(R.id.av_video_container);
        remoteCoverView = root.findViewById(R.id.av_remote_cover);
        // If a panel id is missing from av_chat, this lookup yields null, and that panel's bind
        // then fails at its first lookup with NullPointerException.
        callPanel = AvCallPanelBinding.bind(root.findViewById(R.id.av_call_panel));
        mediaCallPanel = AvMediaCallPanelBinding.bind(root.findViewById(R.id.av_media_call_panel));
        chattingPanel = AvChattingPanelBinding.bind(root.findViewById(R.id.av_chatting_panel));
        giftLayout = AvGiftLayoutBinding.bind(root.findViewById(R.id.av_gift_layout));
    }

    public static AvChatBinding inflate(LayoutInflater inflater) {
        // The layout is inflated without a parent and is not attached, so the caller must place
        // getRoot() on screen itself.
        return new AvChatBinding(inflater.inflate(R.layout.av_chat, null, false));
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}

/*
 * Looks up the views of av_media_call_panel once, from a root that AvChatBinding finds in av_chat.
 * Like the plain call panel, it has avatar, nick, status, camera and hang-up views. It also holds
 * a cover image, a real-auth image, a tags text, a dots text, pick-up tips and a
 * player.IntroVideoView.
 */
package app.core.main.databinding;

import android.view.View;

import cn.lannenia.maybe.R;

/** The views of layout av_media_call_panel that the call screen binds. */
public final class AvMediaCallPanelBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;
    public final com.airbnb.lottie.LottieAnimationView acceptAnimation;
    public final cn.lannenia.common.image.NetImageView avatarImage;
    public final android.widget.ImageView cameraButton;
    public final android.widget.TextView cameraText;
    public final android.widget.LinearLayout contentLayout;
    public final cn.lannenia.common.image.NetImageView coverImage;
    public final android.widget.TextView dotsText;
    public final android.widget.ImageView hangUpButton;
    public final android.widget.TextView nickNameText;
    public final android.widget.TextView pickUpTipsText;
    public final cn.lannenia.common.image.NetImageView realAuthImage;
    public final android.widget.TextView statusText;
    public final android.widget.TextView tagsText;
    public final player.IntroVideoView videoPlayer;

    private AvMediaCallPanelBinding(View root) {
        // Unlike the other panels, this root must be a ConstraintLayout; a mismatch throws
        // ClassCastException.
        rootView = (androidx.constraintlayout.widget.ConstraintLayout) root;
        // Lookups search only below this panel's root. The ids mediaAccept, callMediaCamera and
        // callMediaCancel lack the avmedia_call_panel_ prefix, so a rename in the layout must be
        // mirrored here or the field is left null.
        acceptAnimation = root.findViewById(R.id.mediaAccept);
        avatarImage = root.findViewById(R.id.avmedia_call_panel_avatarImage);
        cameraButton = root.findViewById(R.id.callMediaCamera);
        cameraText = root.findViewById(R.id.avmedia_call_panel_cameraText);
        contentLayout = root.findViewById(R.id.avmedia_call_panel_contentLayout);
        coverImage = root.findViewById(R.id.avmedia_call_panel_coverImage);
        dotsText = root.findViewById(R.id.avmedia_call_panel_dotsText);
        hangUpButton = root.findViewById(R.id.callMediaCancel);
        nickNameText = root.findViewById(R.id.avmedia_call_panel_nickNameText);
        pickUpTipsText = root.findViewById(R.id.avmedia_call_panel_pickUpTipsText);
        realAuthImage = root.findViewById(R.id.avmedia_call_panel_realAuthImage);
        statusText = root.findViewById(R.id.avmedia_call_panel_statusText);
        tagsText = root.findViewById(R.id.avmedia_call_panel_tagsText);
        // The layout must declare player.IntroVideoView under this id, or the assignment throws
        // ClassCastException.
        videoPlayer = root.findViewById(R.id.avmedia_call_panel_videoPlayer);
    }

    public static AvMediaCallPanelBinding bind(View root) {
        return new AvMediaCallPanelBinding(root);
    }

    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }
}

/*
 * Holds direct references to the views of the av_call_panel layout, looked up once from a given
 * root view. bind() wraps a root the caller already has, such as the panel that AvChatBinding
 * finds inside av_chat; nothing is inflated here. The call screen then reads the public fields
 * instead of searching the view tree again.
 */
package app.core.main.databinding;

import android.view.View;

import cn.lannenia.maybe.R;

/** The views of layout av_call_panel that the call screen binds. */
public final class AvCallPanelBinding {
    public final android.widget.LinearLayout rootView;
    public final com.airbnb.lottie.LottieAnimationView acceptAnimation;
    public final android.widget.TextView acceptText;
    public final cn.lannenia.common.image.NetImageView avatarImage;
    public final android.widget.LinearLayout buttonLayout;
    public final android.widget.ImageView cameraButton;
    public final android.widget.TextView cameraText;
    public final android.widget.TextView chargeTipText;
    public final android.widget.ImageView hangUpButton;
    public final android.widget.TextView hangUpText;
    public final android.widget.LinearLayout incomingLayout;
    public final android.widget.TextView nickNameText;
    public final android.widget.ImageView rejectButton;
    public final android.widget.TextView rejectText;
    public final android.widget.TextView statusText;
    public final android.widget.TextView tipText;

    private AvCallPanelBinding(View root) {
        // The cast requires the panel's root to be a LinearLayout; any other root type throws
        // ClassCastException. A null root makes the lookups below throw NullPointerException.
        rootView = (android.widget.LinearLayout) root;
        // A lookup returns null for an id the layout does not contain. The ids callAccept,
        // callCamera, callCancel and callReject do not follow the avcall_panel_ prefix of the
        // rest. Renaming one means editing the layout and this constructor together.
        acceptAnimation = root.findViewById(R.id.callAccept);
        acceptText = root.findViewById(R.id.avcall_panel_acceptText);
        avatarImage = root.findViewById(R.id.avcall_panel_avatarImage);
        buttonLayout = root.findViewById(R.id.avcall_panel_buttonLayout);
        cameraButton = root.findViewById(R.id.callCamera);
        cameraText = root.findViewById(R.id.avcall_panel_cameraText);
        chargeTipText = root.findViewById(R.id.avcall_panel_chargeTipText);
        hangUpButton = root.findViewById(R.id.callCancel);
        hangUpText = root.findViewById(R.id.avcall_panel_hangUpText);
        incomingLayout = root.findViewById(R.id.avcall_panel_incomingLayout);
        nickNameText = root.findViewById(R.id.avcall_panel_nickNameText);
        rejectButton = root.findViewById(R.id.callReject);
        rejectText = root.findViewById(R.id.avcall_panel_rejectText);
        statusText = root.findViewById(R.id.avcall_panel_statusText);
        tipText = root.findViewById(R.id.avcall_panel_tipText);
    }

    public static AvCallPanelBinding bind(View root) {
        return new AvCallPanelBinding(root);
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }
}

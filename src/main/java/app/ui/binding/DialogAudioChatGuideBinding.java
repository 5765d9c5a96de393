/*
 * Holds the looked-up views of the call guide layout. The inflate overloads create the root,
 * optionally with a parent, and the constructor then finds every view by id under that root. The
 * views are stored as found, with no presence check. The one-argument inflate is the no-parent,
 * not-attached form of the three-argument one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;
import f.g.a.a.VideoView;

/**
 * The call guide dialog: the inviter's looping video over its cover, the inviter's info, the invitation texts and
 * the accept, accept-with-camera-off and direct-call buttons.
 */
public final class DialogAudioChatGuideBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final NetImageView ivCover;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final NetImageView ivAvatar;

  @NonNull
  public final TextView tvNick;

  @NonNull
  public final NetImageView realAuthIv;

  @NonNull
  public final TextView tagsTv;

  @NonNull
  public final ImageView pickUpTipsIv;

  @NonNull
  public final TextView pickUpTipsTv;

  @NonNull
  public final NetImageView ivIconHintText;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvConnecting;

  @NonNull
  public final LottieAnimationView acceptAnim;

  @NonNull
  public final ImageView ivAcceptMask;

  @NonNull
  public final TextView tvAcceptMask;

  @NonNull
  public final TextView btnDirectCall;

  /**
   * Private, so both inflate overloads must go through here. Each lookup searches only under root.
   */
  private DialogAudioChatGuideBinding(@NonNull ConstraintLayout root) {
    this.root = root;
    videoView = root.findViewById(R.id.video_view);
    ivCover = root.findViewById(R.id.iv_cover);
    llInfo = root.findViewById(R.id.ll_info);
    ivAvatar = root.findViewById(R.id.iv_avatar);
    tvNick = root.findViewById(R.id.tv_nick);
    realAuthIv = root.findViewById(R.id.real_auth_iv);
    tagsTv = root.findViewById(R.id.tags_tv);
    pickUpTipsIv = root.findViewById(R.id.pick_up_tips_iv);
    pickUpTipsTv = root.findViewById(R.id.pick_up_tips_tv);
    ivIconHintText = root.findViewById(R.id.iv_icon_hint_text);
    tvTips = root.findViewById(R.id.tv_tips);
    tvConnecting = root.findViewById(R.id.tv_connecting);
    acceptAnim = root.findViewById(R.id.accept_anim);
    ivAcceptMask = root.findViewById(R.id.iv_accept_mask);
    tvAcceptMask = root.findViewById(R.id.tv_accept_mask);
    // A missing id leaves its field null despite the @NonNull mark, since no lookup is checked.
    btnDirectCall = root.findViewById(R.id.btn_direct_call);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogAudioChatGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller adds getRoot where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioChatGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the root's XML layout attributes be turned into
    // layout params for that parent. The view is still not added.
    View root = inflater.inflate(R.layout.dialog_audio_chat_guide, parent, false);
    // Adding the view is a separate step done only when asked. Asking for it with a null parent
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return new DialogAudioChatGuideBinding((ConstraintLayout) root);
  }
}

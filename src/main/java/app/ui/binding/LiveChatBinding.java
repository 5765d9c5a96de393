/*
 * Collects typed references to the children of an already-inflated call-screen layout so callers
 * can reach each widget through a final field instead of repeated lookups. The static bind method
 * looks up child ids in a fixed order, casts each result to its expected widget type, and passes
 * them all to the constructor only when every lookup succeeds. Nothing here inflates the layout,
 * so the caller must inflate it elsewhere and hand over a root that is a ConstraintLayout. Once
 * built, a binding holds only these view references and never changes them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.common.image.NetImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.faceunity.nama.control.FaceBeautyControlView;
import cn.lannenia.maybe.R;

public final class LiveChatBinding {
  /**
   * The view passed to bind, kept with its concrete type so getRoot can return it without a cast;
   * every other field is a descendant found under it, or the root itself if its id matches.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Like every field below, set once in the constructor and never reassigned, so a binding stays
   * tied to the view tree it was built from.
   */
  @NonNull
  public final FaceBeautyControlView beautyControl;

  @NonNull
  public final ConstraintLayout actionLeft;

  @NonNull
  public final ConstraintLayout chatBottom;

  @NonNull
  public final ConstraintLayout localVideoMask;

  @NonNull
  public final ConstraintLayout outDiamondTip;

  @NonNull
  public final FrameLayout localVideoContainer;

  @NonNull
  public final NetImageView callingAvatar;

  @NonNull
  public final ImageView chatBeautySetting;

  @NonNull
  public final ImageView chatCancel;

  @NonNull
  public final ImageView chatGame;

  @NonNull
  public final ImageView chatReport;

  @NonNull
  public final ImageView chatSpeaker;

  @NonNull
  public final ImageView ivMask;

  @NonNull
  public final ImageView ivTopCover;

  @NonNull
  public final ImageView ivTopics;

  @NonNull
  public final LinearLayout llTopic;

  @NonNull
  public final LottieAnimationView lottieChatGift;

  @NonNull
  public final ConstraintLayout oneKeyGiftCs;

  @NonNull
  public final NetImageView oneKeyGiftImg;

  @NonNull
  public final TextView oneKeyGiftTxt;

  @NonNull
  public final ConstraintLayout redPackageCs;

  @NonNull
  public final ImageView redPackageIv;

  @NonNull
  public final TextView redPackageRewardTipsTv;

  @NonNull
  public final TextView redPackageStatusTv;

  @NonNull
  public final RecyclerView rvEmotion;

  @NonNull
  public final TextView tvCallingNick;

  @NonNull
  public final TextView tvCallingTips;

  @NonNull
  public final TextView tvChatBeautySetting;

  @NonNull
  public final TextView tvChatGame;

  @NonNull
  public final TextView tvChatGift;

  @NonNull
  public final TextView tvChatSpeaker;

  @NonNull
  public final TextView tvChatTime;

  @NonNull
  public final TextView tvDiamondLessTip;

  @NonNull
  public final TextView tvRecharge;

  @NonNull
  public final TextView tvReward;

  @NonNull
  public final TextView tvTopic;

  public LiveChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull FaceBeautyControlView beautyControl, @NonNull ConstraintLayout actionLeft,
      @NonNull ConstraintLayout chatBottom, @NonNull ConstraintLayout localVideoMask,
      @NonNull ConstraintLayout outDiamondTip, @NonNull FrameLayout localVideoContainer,
      @NonNull NetImageView callingAvatar, @NonNull ImageView chatBeautySetting,
      @NonNull ImageView chatCancel, @NonNull ImageView chatGame, @NonNull ImageView chatReport,
      @NonNull ImageView chatSpeaker, @NonNull ImageView ivMask, @NonNull ImageView ivTopCover,
      @NonNull ImageView ivTopics, @NonNull LinearLayout llTopic,
      @NonNull LottieAnimationView lottieChatGift, @NonNull ConstraintLayout oneKeyGiftCs,
      @NonNull NetImageView oneKeyGiftImg, @NonNull TextView oneKeyGiftTxt,
      @NonNull ConstraintLayout redPackageCs, @NonNull ImageView redPackageIv,
      @NonNull TextView redPackageRewardTipsTv, @NonNull TextView redPackageStatusTv,
      @NonNull RecyclerView rvEmotion, @NonNull TextView tvCallingNick,
      @NonNull TextView tvCallingTips, @NonNull TextView tvChatBeautySetting,
      @NonNull TextView tvChatGame, @NonNull TextView tvChatGift, @NonNull TextView tvChatSpeaker,
      @NonNull TextView tvChatTime, @NonNull TextView tvDiamondLessTip, @NonNull TextView tvRecharge,
      @NonNull TextView tvReward, @NonNull TextView tvTopic) {
    // Plain field copies with no order dependency; each parameter name matches its field.
    this.rootView = rootView;
    this.beautyControl = beautyControl;
    this.actionLeft = actionLeft;
    this.chatBottom = chatBottom;
    this.localVideoMask = localVideoMask;
    this.outDiamondTip = outDiamondTip;
    this.localVideoContainer = localVideoContainer;
    this.callingAvatar = callingAvatar;
    this.chatBeautySetting = chatBeautySetting;
    this.chatCancel = chatCancel;
    this.chatGame = chatGame;
    this.chatReport = chatReport;
    this.chatSpeaker = chatSpeaker;
    this.ivMask = ivMask;
    this.ivTopCover = ivTopCover;
    this.ivTopics = ivTopics;
    this.llTopic = llTopic;
    this.lottieChatGift = lottieChatGift;
    this.oneKeyGiftCs = oneKeyGiftCs;
    this.oneKeyGiftImg = oneKeyGiftImg;
    this.oneKeyGiftTxt = oneKeyGiftTxt;
    this.redPackageCs = redPackageCs;
    this.redPackageIv = redPackageIv;
    this.redPackageRewardTipsTv = redPackageRewardTipsTv;
    this.redPackageStatusTv = redPackageStatusTv;
    this.rvEmotion = rvEmotion;
    this.tvCallingNick = tvCallingNick;
    this.tvCallingTips = tvCallingTips;
    this.tvChatBeautySetting = tvChatBeautySetting;
    this.tvChatGame = tvChatGame;
    this.tvChatGift = tvChatGift;
    this.tvChatSpeaker = tvChatSpeaker;
    this.tvChatTime = tvChatTime;
    this.tvDiamondLessTip = tvDiamondLessTip;
    this.tvRecharge = tvRecharge;
    this.tvReward = tvReward;
    this.tvTopic = tvTopic;
  }

  /**
   * Returns the same root object passed to bind, typed as ConstraintLayout so callers can set it
   * as content or add it to a parent without casting.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Either returns a binding whose every field is non-null or throws NullPointerException naming
   * the first absent child. A child found under the wrong widget type fails with
   * ClassCastException at its cast instead.
   */
  @NonNull
  public static LiveChatBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Assigned just before each lookup, so when a break fires it already holds the label of the
    // view that was not found.
    String missingId;
    // The labeled block lets any failed lookup jump straight past the return to the throw below,
    // so every failure path shares one exit.
    missingId: {
      // Holds the resource id currently being looked up; only missingId goes into the exception
      // message.
      id = R.id.beauty_control;
      missingId = "beautyControl";
      // findViewById checks rootView itself and then its descendants, returning the first view
      // whose id matches, or null if none does.
      FaceBeautyControlView beautyControl = (FaceBeautyControlView) rootView.findViewById(id);
      if (beautyControl == null) {
        break missingId;
      }

      id = R.id.cs_action_left;
      // The reported label is this string, not the field name, so a failure here reads
      // "csActionLeft" even though the field is actionLeft; search by the label when tracing an
      // error.
      missingId = "csActionLeft";
      ConstraintLayout actionLeft = (ConstraintLayout) rootView.findViewById(id);
      if (actionLeft == null) {
        break missingId;
      }

      id = R.id.cs_chat_bottom;
      missingId = "csChatBottom";
      ConstraintLayout chatBottom = (ConstraintLayout) rootView.findViewById(id);
      if (chatBottom == null) {
        break missingId;
      }

      id = R.id.cs_local_video_mask;
      missingId = "csLocalVideoMask";
      ConstraintLayout localVideoMask = (ConstraintLayout) rootView.findViewById(id);
      if (localVideoMask == null) {
        break missingId;
      }

      id = R.id.cs_out_diamond_tip;
      missingId = "csOutDiamondTip";
      ConstraintLayout outDiamondTip = (ConstraintLayout) rootView.findViewById(id);
      if (outDiamondTip == null) {
        break missingId;
      }

      id = R.id.fl_local_video_container;
      missingId = "flLocalVideoContainer";
      FrameLayout localVideoContainer = (FrameLayout) rootView.findViewById(id);
      if (localVideoContainer == null) {
        break missingId;
      }

      id = R.id.iv_calling_avatar;
      missingId = "ivCallingAvatar";
      // The cast requires the layout to declare this id as a NetImageView or a subclass; a plain
      // ImageView under this id would throw ClassCastException rather than break out.
      NetImageView callingAvatar = (NetImageView) rootView.findViewById(id);
      if (callingAvatar == null) {
        break missingId;
      }

      id = R.id.iv_chat_beauty_setting;
      missingId = "ivChatBeautySetting";
      ImageView chatBeautySetting = (ImageView) rootView.findViewById(id);
      if (chatBeautySetting == null) {
        break missingId;
      }

      id = R.id.iv_chat_cancel;
      missingId = "ivChatCancel";
      ImageView chatCancel = (ImageView) rootView.findViewById(id);
      if (chatCancel == null) {
        break missingId;
      }

      id = R.id.iv_chat_game;
      missingId = "ivChatGame";
      ImageView chatGame = (ImageView) rootView.findViewById(id);
      if (chatGame == null) {
        break missingId;
      }

      id = R.id.iv_chat_report;
      missingId = "ivChatReport";
      ImageView chatReport = (ImageView) rootView.findViewById(id);
      if (chatReport == null) {
        break missingId;
      }

      id = R.id.iv_chat_speaker;
      missingId = "ivChatSpeaker";
      ImageView chatSpeaker = (ImageView) rootView.findViewById(id);
      if (chatSpeaker == null) {
        break missingId;
      }

      id = R.id.iv_mask;
      missingId = "ivMask";
      ImageView ivMask = (ImageView) rootView.findViewById(id);
      if (ivMask == null) {
        break missingId;
      }

      id = R.id.iv_top_cover;
      missingId = "ivTopCover";
      ImageView ivTopCover = (ImageView) rootView.findViewById(id);
      if (ivTopCover == null) {
        break missingId;
      }

      id = R.id.iv_topics;
      missingId = "ivTopics";
      ImageView ivTopics = (ImageView) rootView.findViewById(id);
      if (ivTopics == null) {
        break missingId;
      }

      id = R.id.ll_topic;
      missingId = "llTopic";
      // A LinearLayout is required here; a different container type under this id fails at the
      // cast, not at the null check.
      LinearLayout llTopic = (LinearLayout) rootView.findViewById(id);
      if (llTopic == null) {
        break missingId;
      }

      id = R.id.lottie_chat_gift;
      missingId = "lottieChatGift";
      LottieAnimationView lottieChatGift = (LottieAnimationView) rootView.findViewById(id);
      if (lottieChatGift == null) {
        break missingId;
      }

      id = R.id.one_key_gift_cs;
      missingId = "oneKeyGiftCs";
      ConstraintLayout oneKeyGiftCs = (ConstraintLayout) rootView.findViewById(id);
      if (oneKeyGiftCs == null) {
        break missingId;
      }

      id = R.id.one_key_gift_img;
      missingId = "oneKeyGiftImg";
      NetImageView oneKeyGiftImg = (NetImageView) rootView.findViewById(id);
      if (oneKeyGiftImg == null) {
        break missingId;
      }

      id = R.id.one_key_gift_txt;
      missingId = "oneKeyGiftTxt";
      TextView oneKeyGiftTxt = (TextView) rootView.findViewById(id);
      if (oneKeyGiftTxt == null) {
        break missingId;
      }

      id = R.id.red_package_cs;
      missingId = "redPackageCs";
      ConstraintLayout redPackageCs = (ConstraintLayout) rootView.findViewById(id);
      if (redPackageCs == null) {
        break missingId;
      }

      id = R.id.red_package_iv;
      missingId = "redPackageIv";
      ImageView redPackageIv = (ImageView) rootView.findViewById(id);
      if (redPackageIv == null) {
        break missingId;
      }

      id = R.id.red_package_reward_tips_tv;
      missingId = "redPackageRewardTipsTv";
      TextView redPackageRewardTipsTv = (TextView) rootView.findViewById(id);
      if (redPackageRewardTipsTv == null) {
        break missingId;
      }

      id = R.id.red_package_status_tv;
      missingId = "redPackageStatusTv";
      TextView redPackageStatusTv = (TextView) rootView.findViewById(id);
      if (redPackageStatusTv == null) {
        break missingId;
      }

      id = R.id.rv_emotion;
      missingId = "rvEmotion";
      // Fetched only as a RecyclerView; adapter and layout manager setup is left to the caller.
      RecyclerView rvEmotion = (RecyclerView) rootView.findViewById(id);
      if (rvEmotion == null) {
        break missingId;
      }

      id = R.id.tv_calling_nick;
      missingId = "tvCallingNick";
      TextView tvCallingNick = (TextView) rootView.findViewById(id);
      if (tvCallingNick == null) {
        break missingId;
      }

      id = R.id.tv_calling_tips;
      missingId = "tvCallingTips";
      TextView tvCallingTips = (TextView) rootView.findViewById(id);
      if (tvCallingTips == null) {
        break missingId;
      }

      id = R.id.tv_chat_beauty_setting;
      missingId = "tvChatBeautySetting";
      TextView tvChatBeautySetting = (TextView) rootView.findViewById(id);
      if (tvChatBeautySetting == null) {
        break missingId;
      }

      id = R.id.tv_chat_game;
      missingId = "tvChatGame";
      TextView tvChatGame = (TextView) rootView.findViewById(id);
      if (tvChatGame == null) {
        break missingId;
      }

      id = R.id.tv_chat_gift;
      missingId = "tvChatGift";
      TextView tvChatGift = (TextView) rootView.findViewById(id);
      if (tvChatGift == null) {
        break missingId;
      }

      id = R.id.tv_chat_speaker;
      missingId = "tvChatSpeaker";
      TextView tvChatSpeaker = (TextView) rootView.findViewById(id);
      if (tvChatSpeaker == null) {
        break missingId;
      }

      id = R.id.tv_chat_time;
      missingId = "tvChatTime";
      TextView tvChatTime = (TextView) rootView.findViewById(id);
      if (tvChatTime == null) {
        break missingId;
      }

      id = R.id.tv_diamond_less_tip;
      missingId = "tvDiamondLessTip";
      TextView tvDiamondLessTip = (TextView) rootView.findViewById(id);
      if (tvDiamondLessTip == null) {
        break missingId;
      }

      id = R.id.tv_recharge;
      missingId = "tvRecharge";
      TextView tvRecharge = (TextView) rootView.findViewById(id);
      if (tvRecharge == null) {
        break missingId;
      }

      id = R.id.tv_reward;
      missingId = "tvReward";
      TextView tvReward = (TextView) rootView.findViewById(id);
      if (tvReward == null) {
        break missingId;
      }

      id = R.id.tv_topic;
      missingId = "tvTopic";
      // The final lookup; reaching the next statement means every required child was found.
      TextView tvTopic = (TextView) rootView.findViewById(id);
      if (tvTopic == null) {
        break missingId;
      }

      // The root is cast only here, after all children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException instead of reporting a missing view. The
      // arguments must follow the constructor's parameter order exactly. Many of them share the
      // type TextView or ImageView, so swapping two would still compile but wire the wrong widgets
      // to the fields.
      return new LiveChatBinding((ConstraintLayout) rootView, beautyControl, actionLeft, chatBottom,
          localVideoMask, outDiamondTip, localVideoContainer, callingAvatar, chatBeautySetting,
          chatCancel, chatGame, chatReport, chatSpeaker, ivMask, ivTopCover, ivTopics, llTopic,
          lottieChatGift, oneKeyGiftCs, oneKeyGiftImg, oneKeyGiftTxt, redPackageCs, redPackageIv,
          redPackageRewardTipsTv, redPackageStatusTv, rvEmotion, tvCallingNick, tvCallingTips,
          tvChatBeautySetting, tvChatGame, tvChatGift, tvChatSpeaker, tvChatTime, tvDiamondLessTip,
          tvRecharge, tvReward, tvTopic);
    }
    // Reached only through a break. For example, if tv_topic is absent, all earlier lookups pass
    // and the message becomes "Missing required view with ID: tvTopic".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

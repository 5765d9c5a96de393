/*
 * Binds the views of the user_profile layout into one object of final fields, so callers reach
 * each child without repeated lookups. Callers either inflate the layout through one of the two
 * inflate methods, both of which end in bind, or pass an already inflated root to bind directly.
 * bind finds every child by id under that root and stops at the first one that is absent, throwing
 * a NullPointerException that names it. Only when all are found does it call the constructor, so a
 * binding returned by bind never holds a null field, and no field changes after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.base.view.IconButtonTextView;
import cn.lannenia.base.view.banner.Banner;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.view.LoadingView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.view.FlowLayout;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Each public field is a direct reference into the inflated view tree, not a copy. Changes made
 * through a field show on screen, and holding this object keeps the whole tree reachable.
 */
public final class UserProfileBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  /**
   * The cs-prefixed fields are ViewGroups. bind requires each of them by id, even when a caller
   * only ever touches their children, so removing one from the layout breaks bind.
   */
  @NonNull
  public final ConstraintLayout csAction;

  /**
   * Unlike its cs-prefixed neighbours, this field is a LinearLayout, so ConstraintLayout-specific
   * calls do not apply to it.
   */
  @NonNull
  public final LinearLayout csActionLeft;

  @NonNull
  public final ConstraintLayout csBroadcasting;

  @NonNull
  public final ConstraintLayout csInfo;

  @NonNull
  public final ConstraintLayout csTitle;

  /**
   * Declared after csTitle, yet the constructor takes csLatestTrend before csTitle. Both are
   * ConstraintLayout, so a swapped argument would still compile and bind the wrong view to each
   * field.
   */
  @NonNull
  public final ConstraintLayout csLatestTrend;

  @NonNull
  public final ConstraintLayout csUserFishpond;

  @NonNull
  public final ConstraintLayout csUserGroup;

  @NonNull
  public final ConstraintLayout csWealthAndCharm;

  /**
   * FlowLayout is the app's own class from its view package, not a platform widget, so its layout
   * rules come from that class.
   */
  @NonNull
  public final FlowLayout flLabel;

  @NonNull
  public final ImageView ivAudioPlay;

  /**
   * ivBack and ivMore are IconButtonTextView instances, not ImageView, even though they share the
   * iv prefix with the image fields around them.
   */
  @NonNull
  public final IconButtonTextView ivBack;

  @NonNull
  public final NetImageView ivBtnTip;

  @NonNull
  public final NetImageView ivCar;

  @NonNull
  public final ImageView ivCarTag;

  @NonNull
  public final NetImageView ivCharm;

  @NonNull
  public final ImageView ivChatAudio;

  @NonNull
  public final ImageView ivChatVideo;

  @NonNull
  public final NetImageView ivGuardAvatar;

  @NonNull
  public final NetImageView ivGuardDress;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final IconButtonTextView ivMore;

  @NonNull
  public final NetImageView ivPickupGift;

  @NonNull
  public final NetImageView ivRecentAchievement;

  @NonNull
  public final ImageView ivReward;

  @NonNull
  public final ImageView ivUserFishpond;

  @NonNull
  public final NetImageView ivWealth;

  @NonNull
  public final LinearLayout llAudio;

  @NonNull
  public final LinearLayout llChatOrPickUp;

  @NonNull
  public final LoadingView loadView;

  /**
   * bind only looks this view up and sets nothing on it, so any animation must be loaded and
   * started by the caller.
   */
  @NonNull
  public final LottieAnimationView lottie;

  /**
   * The rv fields are RecyclerViews. bind gives none of them an adapter or a layout manager, so
   * each shows nothing until a caller supplies both.
   */
  @NonNull
  public final RecyclerView rvAchievement;

  @NonNull
  public final RecyclerView rvGiftWall;

  @NonNull
  public final RecyclerView rvLatestTrend;

  @NonNull
  public final RecyclerView rvUserFishpond;

  @NonNull
  public final RecyclerView rvUserGroup;

  @NonNull
  public final RecyclerView rvUserInfo;

  @NonNull
  public final RecyclerView rvVerifyInfo;

  /**
   * findViewById searches the whole subtree, so this ScrollView need not be a direct child of the
   * root to be found.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Space views draw nothing and only take up room in the layout. They are held here so callers
   * can reach them through a field like any other view.
   */
  @NonNull
  public final Space spaceGuide1;

  @NonNull
  public final Space spaceGuide2;

  /**
   * Many fields from here on share the TextView type. The positional constructor cannot tell them
   * apart, so their order in the parameter list must match the order in bind's constructor call
   * exactly.
   */
  @NonNull
  public final TextView tvAchievement;

  @NonNull
  public final TextView tvAudioDuration;

  @NonNull
  public final TextView tvBroadcasting;

  @NonNull
  public final TextView tvCharm;

  @NonNull
  public final TextView tvCharmLevel;

  @NonNull
  public final TextView tvChatOrPickUp;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvGiftWall;

  @NonNull
  public final TextView tvGiftWallCount;

  @NonNull
  public final TextView tvIndicator;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvLatestTrend;

  @NonNull
  public final TextView tvNick;

  @NonNull
  public final TextView tvOfficial;

  @NonNull
  public final TextView tvOfficialInvisible;

  @NonNull
  public final TextView tvOnlineStatus;

  @NonNull
  public final TextView tvPost;

  @NonNull
  public final TextView tvSignature;

  @NonNull
  public final TextView tvSignatureTitle;

  @NonNull
  public final TextView tvTrendTip;

  @NonNull
  public final TextView tvUserFishpond;

  @NonNull
  public final TextView tvUserFishpondHint;

  @NonNull
  public final TextView tvUserGroup;

  @NonNull
  public final TextView tvUserInfo;

  @NonNull
  public final TextView tvVerifyInfo;

  @NonNull
  public final TextView tvWealth;

  @NonNull
  public final TextView tvWealthLevel;

  public UserProfileBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull ConstraintLayout csAction, @NonNull LinearLayout csActionLeft,
      @NonNull ConstraintLayout csBroadcasting, @NonNull ConstraintLayout csInfo,
      @NonNull ConstraintLayout csLatestTrend, @NonNull ConstraintLayout csTitle,
      @NonNull ConstraintLayout csUserFishpond, @NonNull ConstraintLayout csUserGroup,
      @NonNull ConstraintLayout csWealthAndCharm, @NonNull FlowLayout flLabel,
      @NonNull ImageView ivAudioPlay, @NonNull IconButtonTextView ivBack,
      @NonNull NetImageView ivBtnTip, @NonNull NetImageView ivCar, @NonNull ImageView ivCarTag,
      @NonNull NetImageView ivCharm, @NonNull ImageView ivChatAudio, @NonNull ImageView ivChatVideo,
      @NonNull NetImageView ivGuardAvatar, @NonNull NetImageView ivGuardDress,
      @NonNull ImageView ivLike, @NonNull IconButtonTextView ivMore,
      @NonNull NetImageView ivPickupGift, @NonNull NetImageView ivRecentAchievement,
      @NonNull ImageView ivReward, @NonNull ImageView ivUserFishpond, @NonNull NetImageView ivWealth,
      @NonNull LinearLayout llAudio, @NonNull LinearLayout llChatOrPickUp,
      @NonNull LoadingView loadView, @NonNull LottieAnimationView lottie,
      @NonNull RecyclerView rvAchievement, @NonNull RecyclerView rvGiftWall,
      @NonNull RecyclerView rvLatestTrend, @NonNull RecyclerView rvUserFishpond,
      @NonNull RecyclerView rvUserGroup, @NonNull RecyclerView rvUserInfo,
      @NonNull RecyclerView rvVerifyInfo, @NonNull ScrollView scrollView,
      @NonNull Space spaceGuide1, @NonNull Space spaceGuide2, @NonNull TextView tvAchievement,
      @NonNull TextView tvAudioDuration, @NonNull TextView tvBroadcasting,
      @NonNull TextView tvCharm, @NonNull TextView tvCharmLevel, @NonNull TextView tvChatOrPickUp,
      @NonNull TextView tvEdit, @NonNull TextView tvGiftWall, @NonNull TextView tvGiftWallCount,
      @NonNull TextView tvIndicator, @NonNull TextView tvLabel, @NonNull TextView tvLatestTrend,
      @NonNull TextView tvNick, @NonNull TextView tvOfficial, @NonNull TextView tvOfficialInvisible,
      @NonNull TextView tvOnlineStatus, @NonNull TextView tvPost, @NonNull TextView tvSignature,
      @NonNull TextView tvSignatureTitle, @NonNull TextView tvTrendTip,
      @NonNull TextView tvUserFishpond, @NonNull TextView tvUserFishpondHint,
      @NonNull TextView tvUserGroup, @NonNull TextView tvUserInfo, @NonNull TextView tvVerifyInfo,
      @NonNull TextView tvWealth, @NonNull TextView tvWealthLevel) {
    this.rootView = rootView;
    this.banner = banner;
    this.csAction = csAction;
    this.csActionLeft = csActionLeft;
    this.csBroadcasting = csBroadcasting;
    this.csInfo = csInfo;
    // Each field is assigned by name, so this follows field order rather than parameter order. The
    // order of these assignments has no effect on the result.
    this.csTitle = csTitle;
    this.csLatestTrend = csLatestTrend;
    this.csUserFishpond = csUserFishpond;
    this.csUserGroup = csUserGroup;
    this.csWealthAndCharm = csWealthAndCharm;
    this.flLabel = flLabel;
    this.ivAudioPlay = ivAudioPlay;
    this.ivBack = ivBack;
    this.ivBtnTip = ivBtnTip;
    this.ivCar = ivCar;
    this.ivCarTag = ivCarTag;
    this.ivCharm = ivCharm;
    this.ivChatAudio = ivChatAudio;
    this.ivChatVideo = ivChatVideo;
    this.ivGuardAvatar = ivGuardAvatar;
    this.ivGuardDress = ivGuardDress;
    this.ivLike = ivLike;
    this.ivMore = ivMore;
    this.ivPickupGift = ivPickupGift;
    this.ivRecentAchievement = ivRecentAchievement;
    this.ivReward = ivReward;
    this.ivUserFishpond = ivUserFishpond;
    this.ivWealth = ivWealth;
    this.llAudio = llAudio;
    this.llChatOrPickUp = llChatOrPickUp;
    this.loadView = loadView;
    this.lottie = lottie;
    this.rvAchievement = rvAchievement;
    this.rvGiftWall = rvGiftWall;
    this.rvLatestTrend = rvLatestTrend;
    this.rvUserFishpond = rvUserFishpond;
    this.rvUserGroup = rvUserGroup;
    this.rvUserInfo = rvUserInfo;
    this.rvVerifyInfo = rvVerifyInfo;
    this.scrollView = scrollView;
    this.spaceGuide1 = spaceGuide1;
    this.spaceGuide2 = spaceGuide2;
    this.tvAchievement = tvAchievement;
    this.tvAudioDuration = tvAudioDuration;
    this.tvBroadcasting = tvBroadcasting;
    this.tvCharm = tvCharm;
    this.tvCharmLevel = tvCharmLevel;
    this.tvChatOrPickUp = tvChatOrPickUp;
    this.tvEdit = tvEdit;
    this.tvGiftWall = tvGiftWall;
    this.tvGiftWallCount = tvGiftWallCount;
    this.tvIndicator = tvIndicator;
    this.tvLabel = tvLabel;
    this.tvLatestTrend = tvLatestTrend;
    this.tvNick = tvNick;
    this.tvOfficial = tvOfficial;
    this.tvOfficialInvisible = tvOfficialInvisible;
    this.tvOnlineStatus = tvOnlineStatus;
    this.tvPost = tvPost;
    this.tvSignature = tvSignature;
    this.tvSignatureTitle = tvSignatureTitle;
    this.tvTrendTip = tvTrendTip;
    this.tvUserFishpond = tvUserFishpond;
    this.tvUserFishpondHint = tvUserFishpondHint;
    this.tvUserGroup = tvUserGroup;
    this.tvUserInfo = tvUserInfo;
    this.tvVerifyInfo = tvVerifyInfo;
    this.tvWealth = tvWealth;
    this.tvWealthLevel = tvWealthLevel;
  }

  /**
   * Returns the root passed to bind. Every other field sits somewhere beneath this view in the
   * tree.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attachment. Without a parent, LayoutInflater cannot build
   * layout params for the root, so the root's layout_width and layout_height attributes are not
   * applied until it is added to a parent with params of its own.
   */
  @NonNull
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, is still passed to inflate so that LayoutInflater can build proper
   * layout params for the root, even though attachToRoot is false. attachToParent true with a null
   * parent reaches addView on null.
   */
  @NonNull
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent. bind
    // depends on that, since it casts its argument to ConstraintLayout.
    View root = inflater.inflate(R.layout.user_profile, parent, false);
    if (attachToParent) {
      // The root is added before bind runs. If bind then throws for a missing view, the root stays
      // attached to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a ConstraintLayout and which contains all the ids below.
   * For example, if every lookup succeeds up to R.id.tv_nick and that id is absent, missingId
   * holds tvNick when the break fires, and the thrown message ends with that name.
   */
  @NonNull
  public static UserProfileBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    String missingId;
    // The labelled block lets any failed check jump past the return straight to the throw. Code
    // after the block runs only on a break, because the successful path returns from inside it.
    missing: {
      // missingId is set before each lookup, so it names the view being checked whenever a break
      // occurs. Moving an assignment after its lookup would report the previous view's name
      // instead.
      missingId = "banner";
      // findViewById checks the root and all its descendants and returns the first match in tree
      // order. If an id appears twice, only the first view with that id is bound.
      Banner banner = rootView.findViewById(R.id.banner);
      if (banner == null) {
        break missing;
      }

      missingId = "csAction";
      ConstraintLayout csAction = rootView.findViewById(R.id.cs_action);
      if (csAction == null) {
        break missing;
      }

      missingId = "csActionLeft";
      LinearLayout csActionLeft = rootView.findViewById(R.id.cs_action_left);
      if (csActionLeft == null) {
        break missing;
      }

      missingId = "csBroadcasting";
      ConstraintLayout csBroadcasting = rootView.findViewById(R.id.cs_broadcasting);
      if (csBroadcasting == null) {
        break missing;
      }

      missingId = "csInfo";
      ConstraintLayout csInfo = rootView.findViewById(R.id.cs_info);
      if (csInfo == null) {
        break missing;
      }

      missingId = "csLatestTrend";
      ConstraintLayout csLatestTrend = rootView.findViewById(R.id.cs_latest_trend);
      if (csLatestTrend == null) {
        break missing;
      }

      missingId = "csTitle";
      ConstraintLayout csTitle = rootView.findViewById(R.id.cs_title);
      if (csTitle == null) {
        break missing;
      }

      missingId = "csUserFishpond";
      ConstraintLayout csUserFishpond = rootView.findViewById(R.id.cs_user_fishpond);
      if (csUserFishpond == null) {
        break missing;
      }

      missingId = "csUserGroup";
      ConstraintLayout csUserGroup = rootView.findViewById(R.id.cs_user_group);
      if (csUserGroup == null) {
        break missing;
      }

      missingId = "csWealthAndCharm";
      ConstraintLayout csWealthAndCharm = rootView.findViewById(R.id.cs_wealth_and_charm);
      if (csWealthAndCharm == null) {
        break missing;
      }

      // The lookup is typed by the local variable, so a view under this id that is not a
      // FlowLayout fails with a ClassCastException at this assignment rather than through the
      // missing-view message.
      missingId = "flLabel";
      FlowLayout flLabel = rootView.findViewById(R.id.fl_label);
      if (flLabel == null) {
        break missing;
      }

      missingId = "ivAudioPlay";
      ImageView ivAudioPlay = rootView.findViewById(R.id.iv_audio_play);
      if (ivAudioPlay == null) {
        break missing;
      }

      missingId = "ivBack";
      IconButtonTextView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missing;
      }

      missingId = "ivBtnTip";
      NetImageView ivBtnTip = rootView.findViewById(R.id.iv_btn_tip);
      if (ivBtnTip == null) {
        break missing;
      }

      missingId = "ivCar";
      NetImageView ivCar = rootView.findViewById(R.id.iv_car);
      if (ivCar == null) {
        break missing;
      }

      missingId = "ivCarTag";
      ImageView ivCarTag = rootView.findViewById(R.id.iv_car_tag);
      if (ivCarTag == null) {
        break missing;
      }

      missingId = "ivCharm";
      NetImageView ivCharm = rootView.findViewById(R.id.iv_charm);
      if (ivCharm == null) {
        break missing;
      }

      missingId = "ivChatAudio";
      ImageView ivChatAudio = rootView.findViewById(R.id.iv_chat_audio);
      if (ivChatAudio == null) {
        break missing;
      }

      missingId = "ivChatVideo";
      ImageView ivChatVideo = rootView.findViewById(R.id.iv_chat_video);
      if (ivChatVideo == null) {
        break missing;
      }

      missingId = "ivGuardAvatar";
      NetImageView ivGuardAvatar = rootView.findViewById(R.id.iv_guard_avatar);
      if (ivGuardAvatar == null) {
        break missing;
      }

      missingId = "ivGuardDress";
      NetImageView ivGuardDress = rootView.findViewById(R.id.iv_guard_dress);
      if (ivGuardDress == null) {
        break missing;
      }

      missingId = "ivLike";
      ImageView ivLike = rootView.findViewById(R.id.iv_like);
      if (ivLike == null) {
        break missing;
      }

      missingId = "ivMore";
      IconButtonTextView ivMore = rootView.findViewById(R.id.iv_more);
      if (ivMore == null) {
        break missing;
      }

      missingId = "ivPickupGift";
      NetImageView ivPickupGift = rootView.findViewById(R.id.iv_pickup_gift);
      if (ivPickupGift == null) {
        break missing;
      }

      missingId = "ivRecentAchievement";
      NetImageView ivRecentAchievement = rootView.findViewById(R.id.iv_recent_achievement);
      if (ivRecentAchievement == null) {
        break missing;
      }

      missingId = "ivReward";
      ImageView ivReward = rootView.findViewById(R.id.iv_reward);
      if (ivReward == null) {
        break missing;
      }

      missingId = "ivUserFishpond";
      ImageView ivUserFishpond = rootView.findViewById(R.id.iv_user_fishpond);
      if (ivUserFishpond == null) {
        break missing;
      }

      missingId = "ivWealth";
      NetImageView ivWealth = rootView.findViewById(R.id.iv_wealth);
      if (ivWealth == null) {
        break missing;
      }

      missingId = "llAudio";
      LinearLayout llAudio = rootView.findViewById(R.id.ll_audio);
      if (llAudio == null) {
        break missing;
      }

      missingId = "llChatOrPickUp";
      LinearLayout llChatOrPickUp = rootView.findViewById(R.id.ll_chat_or_pick_up);
      if (llChatOrPickUp == null) {
        break missing;
      }

      // Checks run in this fixed order, so when several views are absent, only the first one in
      // this sequence is reported. After fixing it, the next absent one surfaces on the following
      // run.
      missingId = "loadView";
      LoadingView loadView = rootView.findViewById(R.id.load_view);
      if (loadView == null) {
        break missing;
      }

      missingId = "lottie";
      LottieAnimationView lottie = rootView.findViewById(R.id.lottie);
      if (lottie == null) {
        break missing;
      }

      // The RecyclerViews are required like every other view. A layout that drops one of them
      // fails here even if no caller uses that list.
      missingId = "rvAchievement";
      RecyclerView rvAchievement = rootView.findViewById(R.id.rv_achievement);
      if (rvAchievement == null) {
        break missing;
      }

      missingId = "rvGiftWall";
      RecyclerView rvGiftWall = rootView.findViewById(R.id.rv_gift_wall);
      if (rvGiftWall == null) {
        break missing;
      }

      missingId = "rvLatestTrend";
      RecyclerView rvLatestTrend = rootView.findViewById(R.id.rv_latest_trend);
      if (rvLatestTrend == null) {
        break missing;
      }

      missingId = "rvUserFishpond";
      RecyclerView rvUserFishpond = rootView.findViewById(R.id.rv_user_fishpond);
      if (rvUserFishpond == null) {
        break missing;
      }

      missingId = "rvUserGroup";
      RecyclerView rvUserGroup = rootView.findViewById(R.id.rv_user_group);
      if (rvUserGroup == null) {
        break missing;
      }

      missingId = "rvUserInfo";
      RecyclerView rvUserInfo = rootView.findViewById(R.id.rv_user_info);
      if (rvUserInfo == null) {
        break missing;
      }

      missingId = "rvVerifyInfo";
      RecyclerView rvVerifyInfo = rootView.findViewById(R.id.rv_verify_info);
      if (rvVerifyInfo == null) {
        break missing;
      }

      missingId = "scrollView";
      ScrollView scrollView = rootView.findViewById(R.id.scroll_view);
      if (scrollView == null) {
        break missing;
      }

      // spaceGuide1 and spaceGuide2 have separate ids and separate checks, so a layout holding
      // only one of them fails at the other.
      missingId = "spaceGuide1";
      Space spaceGuide1 = rootView.findViewById(R.id.space_guide1);
      if (spaceGuide1 == null) {
        break missing;
      }

      missingId = "spaceGuide2";
      Space spaceGuide2 = rootView.findViewById(R.id.space_guide2);
      if (spaceGuide2 == null) {
        break missing;
      }

      missingId = "tvAchievement";
      TextView tvAchievement = rootView.findViewById(R.id.tv_achievement);
      if (tvAchievement == null) {
        break missing;
      }

      missingId = "tvAudioDuration";
      TextView tvAudioDuration = rootView.findViewById(R.id.tv_audio_duration);
      if (tvAudioDuration == null) {
        break missing;
      }

      missingId = "tvBroadcasting";
      TextView tvBroadcasting = rootView.findViewById(R.id.tv_broadcasting);
      if (tvBroadcasting == null) {
        break missing;
      }

      missingId = "tvCharm";
      TextView tvCharm = rootView.findViewById(R.id.tv_charm);
      if (tvCharm == null) {
        break missing;
      }

      missingId = "tvCharmLevel";
      TextView tvCharmLevel = rootView.findViewById(R.id.tv_charm_level);
      if (tvCharmLevel == null) {
        break missing;
      }

      missingId = "tvChatOrPickUp";
      TextView tvChatOrPickUp = rootView.findViewById(R.id.tv_chat_or_pick_up);
      if (tvChatOrPickUp == null) {
        break missing;
      }

      missingId = "tvEdit";
      TextView tvEdit = rootView.findViewById(R.id.tv_edit);
      if (tvEdit == null) {
        break missing;
      }

      missingId = "tvGiftWall";
      TextView tvGiftWall = rootView.findViewById(R.id.tv_gift_wall);
      if (tvGiftWall == null) {
        break missing;
      }

      missingId = "tvGiftWallCount";
      TextView tvGiftWallCount = rootView.findViewById(R.id.tv_gift_wall_count);
      if (tvGiftWallCount == null) {
        break missing;
      }

      // Every TextView lookup assigns to the TextView type, so any subclass placed under the id
      // also passes. A different view type under the id throws a ClassCastException instead.
      missingId = "tvIndicator";
      TextView tvIndicator = rootView.findViewById(R.id.tv_indicator);
      if (tvIndicator == null) {
        break missing;
      }

      missingId = "tvLabel";
      TextView tvLabel = rootView.findViewById(R.id.tv_label);
      if (tvLabel == null) {
        break missing;
      }

      missingId = "tvLatestTrend";
      TextView tvLatestTrend = rootView.findViewById(R.id.tv_latest_trend);
      if (tvLatestTrend == null) {
        break missing;
      }

      missingId = "tvNick";
      TextView tvNick = rootView.findViewById(R.id.tv_nick);
      if (tvNick == null) {
        break missing;
      }

      missingId = "tvOfficial";
      TextView tvOfficial = rootView.findViewById(R.id.tv_official);
      if (tvOfficial == null) {
        break missing;
      }

      missingId = "tvOfficialInvisible";
      TextView tvOfficialInvisible = rootView.findViewById(R.id.tv_official_invisible);
      if (tvOfficialInvisible == null) {
        break missing;
      }

      missingId = "tvOnlineStatus";
      TextView tvOnlineStatus = rootView.findViewById(R.id.tv_online_status);
      if (tvOnlineStatus == null) {
        break missing;
      }

      missingId = "tvPost";
      TextView tvPost = rootView.findViewById(R.id.tv_post);
      if (tvPost == null) {
        break missing;
      }

      missingId = "tvSignature";
      TextView tvSignature = rootView.findViewById(R.id.tv_signature);
      if (tvSignature == null) {
        break missing;
      }

      missingId = "tvSignatureTitle";
      TextView tvSignatureTitle = rootView.findViewById(R.id.tv_signature_title);
      if (tvSignatureTitle == null) {
        break missing;
      }

      missingId = "tvTrendTip";
      TextView tvTrendTip = rootView.findViewById(R.id.tv_trend_tip);
      if (tvTrendTip == null) {
        break missing;
      }

      missingId = "tvUserFishpond";
      TextView tvUserFishpond = rootView.findViewById(R.id.tv_user_fishpond);
      if (tvUserFishpond == null) {
        break missing;
      }

      missingId = "tvUserFishpondHint";
      TextView tvUserFishpondHint = rootView.findViewById(R.id.tv_user_fishpond_hint);
      if (tvUserFishpondHint == null) {
        break missing;
      }

      missingId = "tvUserGroup";
      TextView tvUserGroup = rootView.findViewById(R.id.tv_user_group);
      if (tvUserGroup == null) {
        break missing;
      }

      missingId = "tvUserInfo";
      TextView tvUserInfo = rootView.findViewById(R.id.tv_user_info);
      if (tvUserInfo == null) {
        break missing;
      }

      missingId = "tvVerifyInfo";
      TextView tvVerifyInfo = rootView.findViewById(R.id.tv_verify_info);
      if (tvVerifyInfo == null) {
        break missing;
      }

      missingId = "tvWealth";
      TextView tvWealth = rootView.findViewById(R.id.tv_wealth);
      if (tvWealth == null) {
        break missing;
      }

      // Last check in the chain. Passing it means every view above was found, and control reaches
      // the constructor call.
      missingId = "tvWealthLevel";
      TextView tvWealthLevel = rootView.findViewById(R.id.tv_wealth_level);
      if (tvWealthLevel == null) {
        break missing;
      }

      // The root is cast rather than searched for, so the view passed to bind must itself be the
      // ConstraintLayout root, not a parent that contains it. The arguments follow the
      // constructor's parameter order, which puts csLatestTrend before csTitle.
      return new UserProfileBinding((ConstraintLayout) rootView, banner, csAction, csActionLeft,
          csBroadcasting, csInfo, csLatestTrend, csTitle, csUserFishpond, csUserGroup,
          csWealthAndCharm, flLabel, ivAudioPlay, ivBack, ivBtnTip, ivCar, ivCarTag, ivCharm,
          ivChatAudio, ivChatVideo, ivGuardAvatar, ivGuardDress, ivLike, ivMore, ivPickupGift,
          ivRecentAchievement, ivReward, ivUserFishpond, ivWealth, llAudio, llChatOrPickUp, loadView,
          lottie, rvAchievement, rvGiftWall, rvLatestTrend, rvUserFishpond, rvUserGroup, rvUserInfo,
          rvVerifyInfo, scrollView, spaceGuide1, spaceGuide2, tvAchievement, tvAudioDuration,
          tvBroadcasting, tvCharm, tvCharmLevel, tvChatOrPickUp, tvEdit, tvGiftWall,
          tvGiftWallCount, tvIndicator, tvLabel, tvLatestTrend, tvNick, tvOfficial,
          tvOfficialInvisible, tvOnlineStatus, tvPost, tvSignature, tvSignatureTitle, tvTrendTip,
          tvUserFishpond, tvUserFishpondHint, tvUserGroup, tvUserInfo, tvVerifyInfo, tvWealth,
          tvWealthLevel);
    }
    // Reached only through a break. The message joins a fixed prefix with the name in missingId,
    // so when R.id.lottie is absent it ends in lottie.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

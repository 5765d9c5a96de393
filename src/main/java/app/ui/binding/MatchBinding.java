/*
 * Inflates, or attaches to, the match screen's layout and gathers typed references to its child
 * views into final fields. The inflate overloads build the view tree from one layout resource,
 * optionally add it to a parent, and then always delegate to bind. bind resolves each child id in
 * a fixed order, casts it to the widget type the fields expect, and throws NullPointerException
 * naming the first child it cannot find. A binding holds only these references and never changes
 * them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.view.LoadingView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.opensource.svgaplayer.SVGAImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import cn.lannenia.maybe.R;

public final class MatchBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView actionRecycleView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout csPublicScreen;

  /**
   * Declared as a plain View, so bind accepts any widget type under this id without a cast.
   */
  @NonNull
  public final View csView;

  @NonNull
  public final FrameLayout entranceFl;

  @NonNull
  public final NetImageView entranceImg;

  @NonNull
  public final SVGAImageView entranceSvga;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ImageView ivPickUpSwitch;

  @NonNull
  public final ImageView ivPickUpSwitchGuide;

  @NonNull
  public final LoadingView loadView;

  @NonNull
  public final NetImageView matchAvatar;

  @NonNull
  public final ConstraintLayout matchAvatarCs;

  @NonNull
  public final NetImageView matchAvatarNext;

  @NonNull
  public final ConstraintLayout matchEntranceCs;

  @NonNull
  public final LottieAnimationView matchLottieView;

  /**
   * Found by the id root and kept apart from rootView; if the inflated root itself carries that
   * id, findViewById returns the root, and both fields then point to the same object.
   */
  @NonNull
  public final CoordinatorLayout contentRoot;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView tvHowToOnPublicScreen;

  @NonNull
  public final TextView videoCardTipTv;

  @NonNull
  public final ViewFlipper viewFlipper;

  @NonNull
  public final ViewPager viewPager;

  public MatchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView actionRecycleView, @NonNull AppBarLayout appBar,
      @NonNull ConstraintLayout csPublicScreen, @NonNull View csView,
      @NonNull FrameLayout entranceFl, @NonNull NetImageView entranceImg,
      @NonNull SVGAImageView entranceSvga, @NonNull MagicIndicator indicator,
      @NonNull ImageView ivPickUpSwitch, @NonNull ImageView ivPickUpSwitchGuide,
      @NonNull LoadingView loadView, @NonNull NetImageView matchAvatar,
      @NonNull ConstraintLayout matchAvatarCs, @NonNull NetImageView matchAvatarNext,
      @NonNull ConstraintLayout matchEntranceCs, @NonNull LottieAnimationView matchLottieView,
      @NonNull CoordinatorLayout contentRoot, @NonNull ConstraintLayout titleBar,
      @NonNull TextView tvHowToOnPublicScreen, @NonNull TextView videoCardTipTv,
      @NonNull ViewFlipper viewFlipper, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.actionRecycleView = actionRecycleView;
    this.appBar = appBar;
    this.csPublicScreen = csPublicScreen;
    this.csView = csView;
    this.entranceFl = entranceFl;
    this.entranceImg = entranceImg;
    this.entranceSvga = entranceSvga;
    this.indicator = indicator;
    this.ivPickUpSwitch = ivPickUpSwitch;
    this.ivPickUpSwitchGuide = ivPickUpSwitchGuide;
    this.loadView = loadView;
    this.matchAvatar = matchAvatar;
    this.matchAvatarCs = matchAvatarCs;
    this.matchAvatarNext = matchAvatarNext;
    this.matchEntranceCs = matchEntranceCs;
    this.matchLottieView = matchLottieView;
    this.contentRoot = contentRoot;
    this.titleBar = titleBar;
    this.tvHowToOnPublicScreen = tvHowToOnPublicScreen;
    this.videoCardTipTv = videoCardTipTv;
    this.viewFlipper = viewFlipper;
    this.viewPager = viewPager;
  }

  /**
   * Returns the top view handed to bind, typed as CoordinatorLayout.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the inflater has no parent from which to build
   * layout params for the root, and the caller must add the returned root itself.
   */
  @NonNull
  public static MatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static MatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater use it to create matching layout params for the
    // root without attaching; attachment, if wanted, happens separately below.
    View root = inflater.inflate(R.layout.activity_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound the same way whether or not it was attached, since lookups only search
    // within it.
    return bind(root);
  }

  /**
   * Returns a binding with every field filled in, or throws NullPointerException naming the first
   * absent child. A child of the wrong type throws ClassCastException at its cast instead.
   */
  @NonNull
  public static MatchBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first missing one is reported by name.
    int id;
    String missingId;
    // Any break leaves the block, skipping the return, and lands on the shared throw at the end.
    missingId: {
      id = R.id.action_recycle_view;
      missingId = "actionRecycleView";
      RecyclerView actionRecycleView = (RecyclerView) rootView.findViewById(id);
      if (actionRecycleView == null) {
        break missingId;
      }

      id = R.id.appBar;
      missingId = "appBar";
      AppBarLayout appBar = (AppBarLayout) rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cs_public_screen;
      missingId = "csPublicScreen";
      ConstraintLayout csPublicScreen = (ConstraintLayout) rootView.findViewById(id);
      if (csPublicScreen == null) {
        break missingId;
      }

      id = R.id.cs_view;
      missingId = "csView";
      // The only lookup without a cast, matching the plain View field.
      View csView = rootView.findViewById(id);
      if (csView == null) {
        break missingId;
      }

      id = R.id.entrance_fl;
      missingId = "entranceFl";
      FrameLayout entranceFl = (FrameLayout) rootView.findViewById(id);
      if (entranceFl == null) {
        break missingId;
      }

      id = R.id.entrance_img;
      missingId = "entranceImg";
      NetImageView entranceImg = (NetImageView) rootView.findViewById(id);
      if (entranceImg == null) {
        break missingId;
      }

      id = R.id.entrance_svga;
      missingId = "entranceSvga";
      SVGAImageView entranceSvga = (SVGAImageView) rootView.findViewById(id);
      if (entranceSvga == null) {
        break missingId;
      }

      id = R.id.indicator;
      missingId = "indicator";
      MagicIndicator indicator = (MagicIndicator) rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_pick_up_switch;
      missingId = "ivPickUpSwitch";
      ImageView ivPickUpSwitch = (ImageView) rootView.findViewById(id);
      if (ivPickUpSwitch == null) {
        break missingId;
      }

      id = R.id.iv_pick_up_switch_guide;
      missingId = "ivPickUpSwitchGuide";
      ImageView ivPickUpSwitchGuide = (ImageView) rootView.findViewById(id);
      if (ivPickUpSwitchGuide == null) {
        break missingId;
      }

      id = R.id.load_view;
      missingId = "loadView";
      LoadingView loadView = (LoadingView) rootView.findViewById(id);
      if (loadView == null) {
        break missingId;
      }

      id = R.id.match_avatar;
      missingId = "matchAvatar";
      NetImageView matchAvatar = (NetImageView) rootView.findViewById(id);
      if (matchAvatar == null) {
        break missingId;
      }

      id = R.id.match_avatar_cs;
      missingId = "matchAvatarCs";
      ConstraintLayout matchAvatarCs = (ConstraintLayout) rootView.findViewById(id);
      if (matchAvatarCs == null) {
        break missingId;
      }

      id = R.id.match_avatar_next;
      missingId = "matchAvatarNext";
      NetImageView matchAvatarNext = (NetImageView) rootView.findViewById(id);
      if (matchAvatarNext == null) {
        break missingId;
      }

      id = R.id.match_entrance_cs;
      missingId = "matchEntranceCs";
      ConstraintLayout matchEntranceCs = (ConstraintLayout) rootView.findViewById(id);
      if (matchEntranceCs == null) {
        break missingId;
      }

      id = R.id.match_lottie_view;
      missingId = "matchLottieView";
      LottieAnimationView matchLottieView = (LottieAnimationView) rootView.findViewById(id);
      if (matchLottieView == null) {
        break missingId;
      }

      id = R.id.root;
      missingId = "rootView";
      // The failure label for this lookup is "rootView", although the value goes into the
      // contentRoot field.
      CoordinatorLayout contentRoot = (CoordinatorLayout) rootView.findViewById(id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.title_bar;
      missingId = "titleBar";
      ConstraintLayout titleBar = (ConstraintLayout) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_how_to_on_public_screen;
      missingId = "tvHowToOnPublicScreen";
      TextView tvHowToOnPublicScreen = (TextView) rootView.findViewById(id);
      if (tvHowToOnPublicScreen == null) {
        break missingId;
      }

      id = R.id.video_card_tip_tv;
      missingId = "videoCardTipTv";
      TextView videoCardTipTv = (TextView) rootView.findViewById(id);
      if (videoCardTipTv == null) {
        break missingId;
      }

      id = R.id.view_flipper;
      missingId = "viewFlipper";
      ViewFlipper viewFlipper = (ViewFlipper) rootView.findViewById(id);
      if (viewFlipper == null) {
        break missingId;
      }

      id = R.id.viewpager;
      missingId = "viewPager";
      ViewPager viewPager = (ViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all children are found, so a different
      // root type throws ClassCastException. The argument order must match the constructor.
      // rootView and contentRoot are both CoordinatorLayout, so swapping them would still compile.
      return new MatchBinding((CoordinatorLayout) rootView, actionRecycleView, appBar,
          csPublicScreen, csView, entranceFl, entranceImg, entranceSvga, indicator, ivPickUpSwitch,
          ivPickUpSwitchGuide, loadView, matchAvatar, matchAvatarCs, matchAvatarNext, matchEntranceCs,
          matchLottieView, contentRoot, titleBar, tvHowToOnPublicScreen, videoCardTipTv, viewFlipper,
          viewPager);
    }
    // Reached only through a break. For example, if viewpager is absent, the message becomes
    // "Missing required view with ID: viewPager".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Resolves every view the profile_edit layout needs into one holder with final fields. inflate
 * builds the tree and optionally attaches it, then passes the root to bind. bind walks 45 lookups
 * in a fixed order; included sections are handed to their own binding classes. Sixteen rows share
 * ProfileEditItemBinding and the title bar uses TitleBarBinding. bind either returns a fully
 * populated instance or throws at the first lookup that fails. Callers then reach every view,
 * including those inside included layouts, through this object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.view.LoadingView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.view.FlowLayout;

import app.ui.common.binding.TitleBarBinding;

public final class ProfileEditBinding {
  public final ConstraintLayout root;
  /**
   * Three section containers looked up as ConstraintLayout; each one is distinct from the root
   * field, which always holds the view passed to bind.
   */
  public final ConstraintLayout labelsLayout;
  public final ConstraintLayout profileMediaLayout;
  public final ConstraintLayout signatureLayout;
  public final FlowLayout flLabels;
  /**
   * Not a view but the binding of an included layout, built by TitleBarBinding.bind from the view
   * found under includeTitleBar; reach the title bar's children through this object.
   */
  public final TitleBarBinding includeTitleBar;
  /**
   * Looked up under iv_avatar, one of the few snake_case ids in this layout.
   */
  public final NetImageView ivAvatar;
  public final ImageView ivEditAvatar;
  /**
   * Six reward images that bind casts to NetImageView.
   */
  public final NetImageView ivRewardAvatar;
  public final NetImageView ivRewardBaseInfo;
  public final NetImageView ivRewardLabel;
  public final NetImageView ivRewardMedias;
  public final NetImageView ivRewardMoreInfo;
  public final NetImageView ivRewardVoiceSignature;
  public final ImageView ivSignatureNext;
  public final ImageView ivVoiceSignaturePlay;
  /**
   * Sixteen row bindings, each a ProfileEditItemBinding built from the view found under the row's
   * own id, so every row exposes the same set of fields.
   */
  public final ProfileEditItemBinding layoutAcceptingAppointments;
  public final ProfileEditItemBinding layoutCarsState;
  public final ProfileEditItemBinding layoutCharmingParts;
  public final ProfileEditItemBinding layoutCookingLevel;
  public final ProfileEditItemBinding layoutEdu;
  public final ProfileEditItemBinding layoutEmotionalState;
  public final ProfileEditItemBinding layoutHeight;
  public final ProfileEditItemBinding layoutHomeTown;
  public final ProfileEditItemBinding layoutHouseState;
  public final ProfileEditItemBinding layoutIncome;
  public final ProfileEditItemBinding layoutLocation;
  public final ProfileEditItemBinding layoutNick;
  public final ProfileEditItemBinding layoutProfession;
  public final ProfileEditItemBinding layoutSelectBirth;
  public final ProfileEditItemBinding layoutSex;
  public final ProfileEditItemBinding layoutWeight;
  public final LinearLayout llVoiceSignature;
  public final LoadingView loadingView;
  /**
   * The field name matches its id R.id.recyclerview exactly, including the lowercase v.
   */
  public final RecyclerView recyclerview;
  public final TextView tvAvatar;
  public final TextView tvLabelNext;
  public final TextView tvLabelTitle;
  public final TextView tvMedias;
  public final TextView tvMoreInfo;
  public final TextView tvSignature;
  public final TextView tvSignatureTitle;
  public final TextView tvUserBaseInfoTitle;
  public final TextView tvVoiceSignature;
  public final TextView tvVoiceSignatureDuration;
  public final TextView tvVoiceSignatureTitle;

  /**
   * Many parameters share a type, so a swapped pair of TextView or ProfileEditItemBinding
   * arguments still compiles and puts views in the wrong fields. The argument order in bind must
   * match this list. This constructor makes no null checks of its own.
   */
  public ProfileEditBinding(ConstraintLayout root, ConstraintLayout labelsLayout,
      ConstraintLayout profileMediaLayout, ConstraintLayout signatureLayout,
      FlowLayout flLabels, TitleBarBinding includeTitleBar,
      NetImageView ivAvatar, ImageView ivEditAvatar,
      NetImageView ivRewardAvatar, NetImageView ivRewardBaseInfo,
      NetImageView ivRewardLabel, NetImageView ivRewardMedias,
      NetImageView ivRewardMoreInfo, NetImageView ivRewardVoiceSignature,
      ImageView ivSignatureNext, ImageView ivVoiceSignaturePlay,
      ProfileEditItemBinding layoutAcceptingAppointments, ProfileEditItemBinding layoutCarsState,
      ProfileEditItemBinding layoutCharmingParts, ProfileEditItemBinding layoutCookingLevel,
      ProfileEditItemBinding layoutEdu, ProfileEditItemBinding layoutEmotionalState,
      ProfileEditItemBinding layoutHeight, ProfileEditItemBinding layoutHomeTown,
      ProfileEditItemBinding layoutHouseState, ProfileEditItemBinding layoutIncome,
      ProfileEditItemBinding layoutLocation, ProfileEditItemBinding layoutNick,
      ProfileEditItemBinding layoutProfession, ProfileEditItemBinding layoutSelectBirth,
      ProfileEditItemBinding layoutSex, ProfileEditItemBinding layoutWeight,
      LinearLayout llVoiceSignature, LoadingView loadingView, RecyclerView recyclerview,
      TextView tvAvatar, TextView tvLabelNext, TextView tvLabelTitle, TextView tvMedias,
      TextView tvMoreInfo, TextView tvSignature, TextView tvSignatureTitle,
      TextView tvUserBaseInfoTitle, TextView tvVoiceSignature,
      TextView tvVoiceSignatureDuration, TextView tvVoiceSignatureTitle) {
    this.root = root;
    this.labelsLayout = labelsLayout;
    this.profileMediaLayout = profileMediaLayout;
    this.signatureLayout = signatureLayout;
    this.flLabels = flLabels;
    this.includeTitleBar = includeTitleBar;
    this.ivAvatar = ivAvatar;
    this.ivEditAvatar = ivEditAvatar;
    this.ivRewardAvatar = ivRewardAvatar;
    this.ivRewardBaseInfo = ivRewardBaseInfo;
    this.ivRewardLabel = ivRewardLabel;
    this.ivRewardMedias = ivRewardMedias;
    this.ivRewardMoreInfo = ivRewardMoreInfo;
    this.ivRewardVoiceSignature = ivRewardVoiceSignature;
    this.ivSignatureNext = ivSignatureNext;
    this.ivVoiceSignaturePlay = ivVoiceSignaturePlay;
    this.layoutAcceptingAppointments = layoutAcceptingAppointments;
    this.layoutCarsState = layoutCarsState;
    this.layoutCharmingParts = layoutCharmingParts;
    this.layoutCookingLevel = layoutCookingLevel;
    this.layoutEdu = layoutEdu;
    this.layoutEmotionalState = layoutEmotionalState;
    this.layoutHeight = layoutHeight;
    this.layoutHomeTown = layoutHomeTown;
    this.layoutHouseState = layoutHouseState;
    this.layoutIncome = layoutIncome;
    this.layoutLocation = layoutLocation;
    this.layoutNick = layoutNick;
    this.layoutProfession = layoutProfession;
    this.layoutSelectBirth = layoutSelectBirth;
    this.layoutSex = layoutSex;
    this.layoutWeight = layoutWeight;
    this.llVoiceSignature = llVoiceSignature;
    this.loadingView = loadingView;
    this.recyclerview = recyclerview;
    this.tvAvatar = tvAvatar;
    this.tvLabelNext = tvLabelNext;
    this.tvLabelTitle = tvLabelTitle;
    this.tvMedias = tvMedias;
    this.tvMoreInfo = tvMoreInfo;
    this.tvSignature = tvSignature;
    this.tvSignatureTitle = tvSignatureTitle;
    this.tvUserBaseInfoTitle = tvUserBaseInfoTitle;
    this.tvVoiceSignature = tvVoiceSignature;
    this.tvVoiceSignatureDuration = tvVoiceSignatureDuration;
    this.tvVoiceSignatureTitle = tvVoiceSignatureTitle;
  }

  /**
   * Returns the view passed to bind, cast to ConstraintLayout.
   */
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * With no parent, the root gets no parent-built layout params, and the caller must attach the
   * result to a hierarchy itself.
   */
  public static ProfileEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProfileEditBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; parent only supplies layout params, and attachToParent true
    // with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.profile_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first failing lookup ends the method, so later views are not checked. Unlike the other
   * holders, most reported names here equal the resource id names. The exceptions are ivAvatar,
   * tvSignature and tvSignatureTitle, whose ids are iv_avatar, tv_signature and
   * tv_signature_title.
   */
  public static ProfileEditBinding bind(View rootView) {
    // Each step records the name reported if that view turns out to be missing.
    String missingId;
    missingId: {
      missingId = "csLabels";
      ConstraintLayout labelsLayout = (ConstraintLayout) rootView.findViewById(R.id.csLabels);
      if (labelsLayout == null) {
        break missingId;
      }

      missingId = "csProfileMediaViewGroup";
      ConstraintLayout profileMediaLayout = (ConstraintLayout) rootView.findViewById(R.id.csProfileMediaViewGroup);
      if (profileMediaLayout == null) {
        break missingId;
      }

      missingId = "csSignature";
      ConstraintLayout signatureLayout = (ConstraintLayout) rootView.findViewById(R.id.csSignature);
      if (signatureLayout == null) {
        break missingId;
      }

      missingId = "flLabels";
      FlowLayout flLabels = (FlowLayout) rootView.findViewById(R.id.flLabels);
      if (flLabels == null) {
        break missingId;
      }

      missingId = "includeTitleBar";
      // Kept as a plain View with no cast, because only the included layout's own binding knows
      // its root type.
      View includeTitleBar = rootView.findViewById(R.id.includeTitleBar);
      if (includeTitleBar == null) {
        break missingId;
      }
      // The nested bind runs at once. Any exception it throws for views inside the title bar
      // leaves this method from here, before ivAvatar and later views are checked.
      TitleBarBinding binding_includeTitleBar = TitleBarBinding.bind(includeTitleBar);

      missingId = "ivAvatar";
      NetImageView ivAvatar = (NetImageView) rootView.findViewById(R.id.iv_avatar);
      if (ivAvatar == null) {
        break missingId;
      }

      missingId = "ivEditAvatar";
      ImageView ivEditAvatar = (ImageView) rootView.findViewById(R.id.ivEditAvatar);
      if (ivEditAvatar == null) {
        break missingId;
      }

      missingId = "ivRewardAvatar";
      // The six reward lookups all cast to NetImageView. A plain ImageView under one of these ids
      // is found by findViewById but fails the cast with ClassCastException, not the
      // NullPointerException below.
      NetImageView ivRewardAvatar = (NetImageView) rootView.findViewById(R.id.ivRewardAvatar);
      if (ivRewardAvatar == null) {
        break missingId;
      }

      missingId = "ivRewardBaseInfo";
      NetImageView ivRewardBaseInfo = (NetImageView) rootView.findViewById(R.id.ivRewardBaseInfo);
      if (ivRewardBaseInfo == null) {
        break missingId;
      }

      missingId = "ivRewardLabel";
      NetImageView ivRewardLabel = (NetImageView) rootView.findViewById(R.id.ivRewardLabel);
      if (ivRewardLabel == null) {
        break missingId;
      }

      missingId = "ivRewardMedias";
      NetImageView ivRewardMedias = (NetImageView) rootView.findViewById(R.id.ivRewardMedias);
      if (ivRewardMedias == null) {
        break missingId;
      }

      missingId = "ivRewardMoreInfo";
      NetImageView ivRewardMoreInfo = (NetImageView) rootView.findViewById(R.id.ivRewardMoreInfo);
      if (ivRewardMoreInfo == null) {
        break missingId;
      }

      missingId = "ivRewardVoiceSignature";
      NetImageView ivRewardVoiceSignature = (NetImageView) rootView.findViewById(R.id.ivRewardVoiceSignature);
      if (ivRewardVoiceSignature == null) {
        break missingId;
      }

      missingId = "ivSignatureNext";
      // These two cast only to ImageView, so any ImageView subclass under these ids is accepted.
      ImageView ivSignatureNext = (ImageView) rootView.findViewById(R.id.ivSignatureNext);
      if (ivSignatureNext == null) {
        break missingId;
      }

      missingId = "ivVoiceSignaturePlay";
      ImageView ivVoiceSignaturePlay = (ImageView) rootView.findViewById(R.id.ivVoiceSignaturePlay);
      if (ivVoiceSignaturePlay == null) {
        break missingId;
      }

      missingId = "layoutAcceptingAppointments";
      // The first of sixteen rows, each handled in the same two steps. The row's root is found as
      // a plain View, then ProfileEditItemBinding.bind resolves the row's own children. The order
      // of the rows here decides which missing row is reported first.
      View layoutAcceptingAppointments = rootView.findViewById(R.id.layoutAcceptingAppointments);
      if (layoutAcceptingAppointments == null) {
        break missingId;
      }
      // An exception from the row's own bind propagates out of this method immediately, before the
      // remaining rows are looked up.
      ProfileEditItemBinding binding_layoutAcceptingAppointments =
          ProfileEditItemBinding.bind(layoutAcceptingAppointments);

      missingId = "layoutCarsState";
      View layoutCarsState = rootView.findViewById(R.id.layoutCarsState);
      if (layoutCarsState == null) {
        break missingId;
      }
      ProfileEditItemBinding binding_layoutCarsState = ProfileEditItemBinding.bind(layoutCarsState);

      missingId = "layoutCharmingParts";
      View layoutCharmingParts = rootView.findViewById(R.id.layoutCharmingParts);
      if (layoutCharmingParts == null) {
        break missingId;
      }
      ProfileEditItemBinding binding_layoutCharmingParts =
          ProfileEditItemBinding.bind(layoutCharmingParts);

      missingId = "layoutCookingLevel";
      View layoutCookingLevel = rootView.findViewById(R.id.layoutCookingLevel);
      if (layoutCookingLevel == null) {
        break missingId;
      }
      ProfileEditItemBinding binding_layoutCookingLevel =
          ProfileEditItemBinding.bind(layoutCookingLevel);

      missingId = "layoutEdu";
      View layoutEdu = rootView.findViewById(R.id.layoutEdu);
      if (layoutEdu == null) {
        break missingId;
      }
      ProfileEditItemBinding binding_layoutEdu = ProfileEditItemBinding.bind(layoutEdu);

      missingId = "layoutEmotionalState";
      View layoutEmotionalState = rootView.findViewById(R.id.layoutEmotionalState);
      if (layoutEmotionalState == null) {
        break missingId;
      }
      ProfileEditItemBinding binding_layoutEmotionalState =
          ProfileEditItemBinding.bind(layoutEmotionalState);

      missingId = "layoutHeight";
      View layoutHeight = rootView.findViewById(R.id.layoutHeight);
      if (layoutHeight == null) {
        break missingId;
      }
      ProfileEditItemBinding binding_layoutHeight = ProfileEditItemBinding.bind(layoutHeight);

      missingId = "layoutHomeTown";
      View layoutHomeTown = rootView.findViewById(R.id.layoutHomeTown);
      if (layoutHomeTown == null) {
        break missingId;
      }
      ProfileEditItemBinding binding_layoutHomeTown = ProfileEditItemBinding.bind(layoutHomeTown);

      missingId = "layoutHouseState";
      View layoutHouseState = rootView.findViewById(R.id.layoutHouseState);
      if (layoutHouseState == null) {
        break missingId;
      }
      ProfileEditItemBinding binding_layoutHouseState =
          ProfileEditItemBinding.bind(layoutHouseState);

      missingId = "layoutIncome";
      View layoutIncome = rootView.findViewById(R.id.layoutIncome);
      if (layoutIncome == null) {
        break missingId;
      }
      ProfileEditItemBinding binding_layoutIncome = ProfileEditItemBinding.bind(layoutIncome);

      missingId = "layoutLocation";
      View layoutLocation = rootView.findViewById(R.id.layoutLocation);
      if (layoutLocation == null) {
        break missingId;
      }
      ProfileEditItemBinding binding_layoutLocation = ProfileEditItemBinding.bind(layoutLocation);

      missingId = "layoutNick";
      View layoutNick = rootView.findViewById(R.id.layoutNick);
      if (layoutNick == null) {
        break missingId;
      }
      ProfileEditItemBinding binding_layoutNick = ProfileEditItemBinding.bind(layoutNick);

      missingId = "layoutProfession";
      View layoutProfession = rootView.findViewById(R.id.layoutProfession);
      if (layoutProfession == null) {
        break missingId;
      }
      ProfileEditItemBinding binding_layoutProfession =
          ProfileEditItemBinding.bind(layoutProfession);

      missingId = "layoutSelectBirth";
      View layoutSelectBirth = rootView.findViewById(R.id.layoutSelectBirth);
      if (layoutSelectBirth == null) {
        break missingId;
      }
      ProfileEditItemBinding binding_layoutSelectBirth =
          ProfileEditItemBinding.bind(layoutSelectBirth);

      missingId = "layoutSex";
      View layoutSex = rootView.findViewById(R.id.layoutSex);
      if (layoutSex == null) {
        break missingId;
      }
      ProfileEditItemBinding binding_layoutSex = ProfileEditItemBinding.bind(layoutSex);

      missingId = "layoutWeight";
      View layoutWeight = rootView.findViewById(R.id.layoutWeight);
      if (layoutWeight == null) {
        break missingId;
      }
      // The last row binding; after it, lookups return to plain views cast directly to their
      // classes.
      ProfileEditItemBinding binding_layoutWeight = ProfileEditItemBinding.bind(layoutWeight);

      missingId = "llVoiceSignature";
      // A missing or failing row ends the method before this container is looked up.
      LinearLayout llVoiceSignature = (LinearLayout) rootView.findViewById(R.id.llVoiceSignature);
      if (llVoiceSignature == null) {
        break missingId;
      }

      missingId = "loadingView";
      // This layout uses the id loadingView, while AuthNoticeBinding looks up its loading view
      // under loading_view. The two ids are distinct resources.
      LoadingView loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
      if (loadingView == null) {
        break missingId;
      }

      missingId = "recyclerview";
      RecyclerView recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
      if (recyclerview == null) {
        break missingId;
      }

      missingId = "tvAvatar";
      TextView tvAvatar = (TextView) rootView.findViewById(R.id.tvAvatar);
      if (tvAvatar == null) {
        break missingId;
      }

      missingId = "tvLabelNext";
      TextView tvLabelNext = (TextView) rootView.findViewById(R.id.tvLabelNext);
      if (tvLabelNext == null) {
        break missingId;
      }

      missingId = "tvLabelTitle";
      TextView tvLabelTitle = (TextView) rootView.findViewById(R.id.tvLabelTitle);
      if (tvLabelTitle == null) {
        break missingId;
      }

      missingId = "tvMedias";
      TextView tvMedias = (TextView) rootView.findViewById(R.id.tvMedias);
      if (tvMedias == null) {
        break missingId;
      }

      missingId = "tvMoreInfo";
      TextView tvMoreInfo = (TextView) rootView.findViewById(R.id.tvMoreInfo);
      if (tvMoreInfo == null) {
        break missingId;
      }

      missingId = "tvSignature";
      // The ids tv_signature and tv_signature_title are snake_case, while their reported names are
      // camelCase.
      TextView tvSignature = (TextView) rootView.findViewById(R.id.tv_signature);
      if (tvSignature == null) {
        break missingId;
      }

      missingId = "tvSignatureTitle";
      TextView tvSignatureTitle = (TextView) rootView.findViewById(R.id.tv_signature_title);
      if (tvSignatureTitle == null) {
        break missingId;
      }

      missingId = "tvUserBaseInfoTitle";
      TextView tvUserBaseInfoTitle = (TextView) rootView.findViewById(R.id.tvUserBaseInfoTitle);
      if (tvUserBaseInfoTitle == null) {
        break missingId;
      }

      missingId = "tvVoiceSignature";
      TextView tvVoiceSignature = (TextView) rootView.findViewById(R.id.tvVoiceSignature);
      if (tvVoiceSignature == null) {
        break missingId;
      }

      missingId = "tvVoiceSignatureDuration";
      TextView tvVoiceSignatureDuration = (TextView) rootView.findViewById(R.id.tvVoiceSignatureDuration);
      if (tvVoiceSignatureDuration == null) {
        break missingId;
      }

      missingId = "tvVoiceSignatureTitle";
      // This is the last lookup; reaching the return below means all 45 lookups succeeded and no
      // field will be null.
      TextView tvVoiceSignatureTitle = (TextView) rootView.findViewById(R.id.tvVoiceSignatureTitle);
      if (tvVoiceSignatureTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a wrong root type throws
      // ClassCastException after every child was found. The arguments must follow the
      // constructor's order exactly.
      return new ProfileEditBinding((ConstraintLayout) rootView, labelsLayout,
          profileMediaLayout, signatureLayout, flLabels, binding_includeTitleBar, ivAvatar,
          ivEditAvatar, ivRewardAvatar, ivRewardBaseInfo, ivRewardLabel, ivRewardMedias,
          ivRewardMoreInfo, ivRewardVoiceSignature, ivSignatureNext, ivVoiceSignaturePlay,
          binding_layoutAcceptingAppointments, binding_layoutCarsState, binding_layoutCharmingParts,
          binding_layoutCookingLevel, binding_layoutEdu, binding_layoutEmotionalState,
          binding_layoutHeight, binding_layoutHomeTown, binding_layoutHouseState,
          binding_layoutIncome, binding_layoutLocation, binding_layoutNick, binding_layoutProfession,
          binding_layoutSelectBirth, binding_layoutSex, binding_layoutWeight, llVoiceSignature,
          loadingView, recyclerview, tvAvatar, tvLabelNext, tvLabelTitle, tvMedias, tvMoreInfo,
          tvSignature, tvSignatureTitle, tvUserBaseInfoTitle, tvVoiceSignature,
          tvVoiceSignatureDuration, tvVoiceSignatureTitle);
    }
    // For example, if every view up to layoutHeight is found but layoutHomeTown is absent,
    // missingId is "layoutHomeTown" and the message ends with that name. None of the later rows or
    // text views are looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

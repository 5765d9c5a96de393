/*
 * Binds the matching layout to typed fields: inflate builds the tree and bind finds nine child
 * views by ID under a ConstraintLayout root, including a Lottie animation view and a nested
 * ConstraintLayout. Construction succeeds only when every lookup succeeds; the first absent view
 * ends bind with a NullPointerException naming its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import cn.lannenia.maybe.R;

public final class MatchingBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A separate ConstraintLayout located by the ID csRoot; getRoot returns rootView, not this view.
   */
  @NonNull
  public final ConstraintLayout csRoot;

  @NonNull
  public final ImageView ivAppTag;

  /**
   * Resolved as a LottieAnimationView, so the layout element with this ID must be that type or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final LottieAnimationView lottieView;

  /**
   * Typed and looked up as an ImageView despite the tv prefix; code using it gets ImageView
   * methods, not TextView ones.
   */
  @NonNull
  public final ImageView tvCancelMatch;

  @NonNull
  public final TextView tvCostNotice;

  @NonNull
  public final TextView tvMatchMask;

  @NonNull
  public final TextView tvMatching;

  @NonNull
  public final TextView tvMinimize;

  @NonNull
  public final TextView tvReward;

  public MatchingBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout csRoot,
      @NonNull ImageView ivAppTag, @NonNull LottieAnimationView lottieView,
      @NonNull ImageView tvCancelMatch, @NonNull TextView tvCostNotice,
      @NonNull TextView tvMatchMask, @NonNull TextView tvMatching, @NonNull TextView tvMinimize,
      @NonNull TextView tvReward) {
    this.rootView = rootView;
    this.csRoot = csRoot;
    this.ivAppTag = ivAppTag;
    this.lottieView = lottieView;
    this.tvCancelMatch = tvCancelMatch;
    this.tvCostNotice = tvCostNotice;
    this.tvMatchMask = tvMatchMask;
    this.tvMatching = tvMatching;
    this.tvMinimize = tvMinimize;
    this.tvReward = tvReward;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root, then adds it to parent
    // only when asked; a true flag with a null parent throws.
    View root = inflater.inflate(R.layout.matching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchingBinding bind(@NonNull View rootView) {
    // Each lookup records its view name; a missing view breaks out to the throw below.
    String missingId;
    // Checks run in the order of the fields; the first null breaks out with missingId naming that
    // view, so later views are never looked up.
    missingId: {
      missingId = "csRoot";
      ConstraintLayout csRoot = (ConstraintLayout) rootView.findViewById(R.id.csRoot);
      if (csRoot == null) {
        break missingId;
      }

      missingId = "ivAppTag";
      ImageView ivAppTag = (ImageView) rootView.findViewById(R.id.ivAppTag);
      if (ivAppTag == null) {
        break missingId;
      }

      missingId = "lottieView";
      LottieAnimationView lottieView = (LottieAnimationView) rootView.findViewById(R.id.lottieView);
      if (lottieView == null) {
        break missingId;
      }

      missingId = "tvCancelMatch";
      ImageView tvCancelMatch = (ImageView) rootView.findViewById(R.id.tvCancelMatch);
      if (tvCancelMatch == null) {
        break missingId;
      }

      missingId = "tvCostNotice";
      TextView tvCostNotice = (TextView) rootView.findViewById(R.id.tvCostNotice);
      if (tvCostNotice == null) {
        break missingId;
      }

      missingId = "tvMatchMask";
      TextView tvMatchMask = (TextView) rootView.findViewById(R.id.tvMatchMask);
      if (tvMatchMask == null) {
        break missingId;
      }

      missingId = "tvMatching";
      TextView tvMatching = (TextView) rootView.findViewById(R.id.tvMatching);
      if (tvMatching == null) {
        break missingId;
      }

      missingId = "tvMinimize";
      TextView tvMinimize = (TextView) rootView.findViewById(R.id.tvMinimize);
      if (tvMinimize == null) {
        break missingId;
      }

      missingId = "tvReward";
      TextView tvReward = (TextView) rootView.findViewById(R.id.tvReward);
      if (tvReward == null) {
        break missingId;
      }

      // Only reached when all nine views resolved; the root is cast to ConstraintLayout here.
      return new MatchingBinding((ConstraintLayout) rootView, csRoot, ivAppTag, lottieView,
          tvCancelMatch, tvCostNotice, tvMatchMask, tvMatching, tvMinimize, tvReward);
    }
    // For example, a layout missing tvMinimize produces: Missing required view with ID:
    // tvMinimize.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

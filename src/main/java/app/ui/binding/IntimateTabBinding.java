/*
 * Binds the intimate_tab layout, whose root is a CoordinatorLayout, to a holder of its app bar,
 * tab indicator, pager, text and arrow views. It also holds a nested ImTitleBinding for the
 * included title layout. inflate creates the tree from the layout resource and passes its root to
 * bind. bind resolves every child by id in a set order, building the nested binding as soon as the
 * include's root is found. It returns only when every lookup has succeeded and otherwise throws,
 * naming the first missing field. Only the three-argument inflate exists here, so callers always
 * state the parent and whether to attach.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import cn.lannenia.maybe.R;

import com.google.android.material.appbar.AppBarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class IntimateTabBinding {
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CoordinatorLayout csRoot;

  /**
   * This is the binding for the included title layout, built by ImTitleBinding.bind from the
   * include's root view rather than held as a plain view reference.
   */
  @NonNull
  public final ImTitleBinding includeImTitleIntimacy;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final TextView interactionDaysTv;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView memorialCountTv;

  @NonNull
  public final TextView tvIntimate;

  @NonNull
  public final TextView tvIntimateNext;

  @NonNull
  public final TextView tvIntimateTip;

  @NonNull
  public final ViewPager viewPager;

  public IntimateTabBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CoordinatorLayout csRoot, @NonNull ImTitleBinding includeImTitleIntimacy,
      @NonNull MagicIndicator indicator, @NonNull TextView interactionDaysTv,
      @NonNull ImageView ivArrow, @NonNull TextView memorialCountTv, @NonNull TextView tvIntimate,
      @NonNull TextView tvIntimateNext, @NonNull TextView tvIntimateTip,
      @NonNull ViewPager viewPager) {
    this.root = rootView;
    this.appBar = appBar;
    this.csRoot = csRoot;
    this.includeImTitleIntimacy = includeImTitleIntimacy;
    this.indicator = indicator;
    this.interactionDaysTv = interactionDaysTv;
    this.ivArrow = ivArrow;
    this.memorialCountTv = memorialCountTv;
    this.tvIntimate = tvIntimate;
    this.tvIntimateNext = tvIntimateNext;
    this.tvIntimateTip = tvIntimateTip;
    this.viewPager = viewPager;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static IntimateTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by the inflater, so parent must be
    // non-null when it is true. When it is false, a non-null parent still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.intimate_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntimateTabBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing one can be reported.
    String missingId;
    missingId: {
      missingId = "appBar";
      AppBarLayout appBar = rootView.findViewById(R.id.appBar);
      if (appBar == null) {
        break missingId;
      }

      missingId = "csRoot";
      // The lookup uses the id cs_root, while the error message uses the field name csRoot.
      CoordinatorLayout csRoot = rootView.findViewById(R.id.cs_root);
      if (csRoot == null) {
        break missingId;
      }

      missingId = "includeImTitleIntimacy";
      View includeImTitleIntimacy = rootView.findViewById(R.id.includeImTitleIntimacy);
      if (includeImTitleIntimacy == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. Anything it throws leaves this method
      // at once and bypasses the missingId message below.
      ImTitleBinding binding_includeImTitleIntimacy = ImTitleBinding.bind(includeImTitleIntimacy);

      missingId = "indicator";
      MagicIndicator indicator = rootView.findViewById(R.id.indicator);
      if (indicator == null) {
        break missingId;
      }

      missingId = "interactionDaysTv";
      TextView interactionDaysTv = rootView.findViewById(R.id.interactionDaysTv);
      if (interactionDaysTv == null) {
        break missingId;
      }

      missingId = "ivArrow";
      ImageView ivArrow = rootView.findViewById(R.id.ivArrow);
      if (ivArrow == null) {
        break missingId;
      }

      missingId = "memorialCountTv";
      TextView memorialCountTv = rootView.findViewById(R.id.memorialCountTv);
      if (memorialCountTv == null) {
        break missingId;
      }

      missingId = "tvIntimate";
      TextView tvIntimate = rootView.findViewById(R.id.tvIntimate);
      if (tvIntimate == null) {
        break missingId;
      }

      missingId = "tvIntimateNext";
      TextView tvIntimateNext = rootView.findViewById(R.id.tvIntimateNext);
      if (tvIntimateNext == null) {
        break missingId;
      }

      missingId = "tvIntimateTip";
      TextView tvIntimateTip = rootView.findViewById(R.id.tvIntimateTip);
      if (tvIntimateTip == null) {
        break missingId;
      }

      missingId = "viewPager";
      ViewPager viewPager = rootView.findViewById(R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all eleven child lookups succeeded. The root itself is cast to
      // CoordinatorLayout, which throws ClassCastException for any other root type.
      return new IntimateTabBinding((CoordinatorLayout) rootView, appBar, csRoot,
          binding_includeImTitleIntimacy, indicator, interactionDaysTv, ivArrow, memorialCountTv,
          tvIntimate, tvIntimateNext, tvIntimateTip, viewPager);
    }
    // For example, with viewPager absent the message reads Missing required view with ID:
    // viewPager, and it comes only after all ten earlier lookups have run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the diamond_recharge layout to typed fields: the inflate overloads build the tree and call
 * bind, which looks up eight child views by ID and builds the binding only when all are present.
 * The root must be a FrameLayout. Every field is final and set once by the constructor, so a
 * binding stays tied to the one inflated tree it came from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.common.view.LoadingView;
import cn.lannenia.maybe.R;

public final class DiamondRechargeBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView payMethodRv;

  @NonNull
  public final RecyclerView rvShopList;

  @NonNull
  public final TextView tvDiamondCount;

  @NonNull
  public final TextView tvDiamondCountTitle;

  @NonNull
  public final TextView tvRecharge;

  @NonNull
  public final TextView tvRechargePrivacy;

  /**
   * Stores each view as given without null checks; bind is the path that guarantees each argument
   * came from a successful lookup.
   */
  public DiamondRechargeBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose,
      @NonNull LoadingView loadingView, @NonNull RecyclerView payMethodRv,
      @NonNull RecyclerView rvShopList, @NonNull TextView tvDiamondCount,
      @NonNull TextView tvDiamondCountTitle, @NonNull TextView tvRecharge,
      @NonNull TextView tvRechargePrivacy) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.loadingView = loadingView;
    this.payMethodRv = payMethodRv;
    this.rvShopList = rvShopList;
    this.tvDiamondCount = tvDiamondCount;
    this.tvDiamondCountTitle = tvDiamondCountTitle;
    this.tvRecharge = tvRecharge;
    this.tvRechargePrivacy = tvRechargePrivacy;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiamondRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root, and the view stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiamondRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed to the inflater in both cases so that bind always receives the inflated root
    // itself; attaching is done separately, which needs a non-null parent.
    View root = inflater.inflate(R.layout.diamond_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiamondRechargeBinding bind(@NonNull View rootView) {
    // Each lookup records its view name; a missing view breaks out to the throw below.
    String missingId;
    // Lookups run in field order, so only the first absent view is reported: with both tvRecharge
    // and tvRechargePrivacy missing, the message names tvRecharge.
    missingId: {
      missingId = "ivClose";
      ImageView ivClose = (ImageView) rootView.findViewById(R.id.ivClose);
      if (ivClose == null) {
        break missingId;
      }

      missingId = "loadingView";
      LoadingView loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
      if (loadingView == null) {
        break missingId;
      }

      missingId = "payMethodRv";
      RecyclerView payMethodRv = (RecyclerView) rootView.findViewById(R.id.payMethodRv);
      if (payMethodRv == null) {
        break missingId;
      }

      missingId = "rvShopList";
      RecyclerView rvShopList = (RecyclerView) rootView.findViewById(R.id.rvShopList);
      if (rvShopList == null) {
        break missingId;
      }

      missingId = "tvDiamondCount";
      TextView tvDiamondCount = (TextView) rootView.findViewById(R.id.tvDiamondCount);
      if (tvDiamondCount == null) {
        break missingId;
      }

      missingId = "tvDiamondCountTitle";
      TextView tvDiamondCountTitle = (TextView) rootView.findViewById(R.id.tvDiamondCountTitle);
      if (tvDiamondCountTitle == null) {
        break missingId;
      }

      missingId = "tvRecharge";
      TextView tvRecharge = (TextView) rootView.findViewById(R.id.tvRecharge);
      if (tvRecharge == null) {
        break missingId;
      }

      missingId = "tvRechargePrivacy";
      TextView tvRechargePrivacy = (TextView) rootView.findViewById(R.id.tvRechargePrivacy);
      if (tvRechargePrivacy == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root is cast to FrameLayout here, so a
      // layout with another top element fails with ClassCastException.
      return new DiamondRechargeBinding((FrameLayout) rootView, ivClose, loadingView, payMethodRv,
          rvShopList, tvDiamondCount, tvDiamondCountTitle, tvRecharge, tvRechargePrivacy);
    }
    // Only a break reaches this line, so missingId holds the name set just before the failed
    // lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

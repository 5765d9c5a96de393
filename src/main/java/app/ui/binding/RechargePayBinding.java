/*
 * Binds the recharge_pay layout to typed fields: inflate builds the tree and bind locates nine
 * child views by ID below a ConstraintLayout root, throwing on the first that is absent. The views
 * include a RecyclerView, a LoadingView, a RadioGroup with two RadioButton fields and several text
 * views; the binding holds references only and sets no listeners, adapters or text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.common.view.LoadingView;
import cn.lannenia.maybe.R;

public final class RechargePayBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView downTimeTxt;

  @NonNull
  public final TextView goodsMoreTxt;

  /**
   * Only the RecyclerView reference is held; adapter and layout manager are left to the code that
   * uses the binding.
   */
  @NonNull
  public final RecyclerView goodsRv;

  @NonNull
  public final LoadingView loadingView;

  /**
   * The group and both buttons are stored independently; which buttons belong to the group is
   * defined by the layout, not here.
   */
  @NonNull
  public final RadioGroup payWayRg;

  @NonNull
  public final RadioButton rbAlipay;

  @NonNull
  public final RadioButton rbWechat;

  @NonNull
  public final TextView rechargePrivacyTxt;

  @NonNull
  public final TextView rechargeTxt;

  /**
   * Assigns each view unchecked; bind supplies only non-null lookups, while direct callers must
   * keep the same guarantee.
   */
  public RechargePayBinding(@NonNull ConstraintLayout rootView, @NonNull TextView downTimeTxt,
      @NonNull TextView goodsMoreTxt, @NonNull RecyclerView goodsRv,
      @NonNull LoadingView loadingView, @NonNull RadioGroup payWayRg,
      @NonNull RadioButton rbAlipay, @NonNull RadioButton rbWechat,
      @NonNull TextView rechargePrivacyTxt, @NonNull TextView rechargeTxt) {
    this.rootView = rootView;
    this.downTimeTxt = downTimeTxt;
    this.goodsMoreTxt = goodsMoreTxt;
    this.goodsRv = goodsRv;
    this.loadingView = loadingView;
    this.payWayRg = payWayRg;
    this.rbAlipay = rbAlipay;
    this.rbWechat = rbWechat;
    this.rechargePrivacyTxt = rechargePrivacyTxt;
    this.rechargeTxt = rechargeTxt;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargePayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root itself; attachToParent
    // then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.recharge_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargePayBinding bind(@NonNull View rootView) {
    // Each lookup records its view name; a missing view breaks out to the throw below.
    String missingId;
    // The block runs the lookups in declared order; with payWayRg missing, the break leaves
    // missingId as payWayRg and the radio button lookups never run.
    missingId: {
      missingId = "downTimeTxt";
      TextView downTimeTxt = (TextView) rootView.findViewById(R.id.downTimeTxt);
      if (downTimeTxt == null) {
        break missingId;
      }

      missingId = "goodsMoreTxt";
      TextView goodsMoreTxt = (TextView) rootView.findViewById(R.id.goodsMoreTxt);
      if (goodsMoreTxt == null) {
        break missingId;
      }

      missingId = "goodsRv";
      RecyclerView goodsRv = (RecyclerView) rootView.findViewById(R.id.goodsRv);
      if (goodsRv == null) {
        break missingId;
      }

      missingId = "loadingView";
      LoadingView loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
      if (loadingView == null) {
        break missingId;
      }

      missingId = "payWayRg";
      RadioGroup payWayRg = (RadioGroup) rootView.findViewById(R.id.payWayRg);
      if (payWayRg == null) {
        break missingId;
      }

      missingId = "rbAlipay";
      RadioButton rbAlipay = (RadioButton) rootView.findViewById(R.id.rbAlipay);
      if (rbAlipay == null) {
        break missingId;
      }

      missingId = "rbWechat";
      RadioButton rbWechat = (RadioButton) rootView.findViewById(R.id.rbWechat);
      if (rbWechat == null) {
        break missingId;
      }

      missingId = "rechargePrivacyTxt";
      TextView rechargePrivacyTxt = (TextView) rootView.findViewById(R.id.rechargePrivacyTxt);
      if (rechargePrivacyTxt == null) {
        break missingId;
      }

      missingId = "rechargeTxt";
      TextView rechargeTxt = (TextView) rootView.findViewById(R.id.rechargeTxt);
      if (rechargeTxt == null) {
        break missingId;
      }

      // All nine lookups succeeded; casting the root to ConstraintLayout is the last check and
      // throws ClassCastException for any other root type.
      return new RechargePayBinding((ConstraintLayout) rootView, downTimeTxt, goodsMoreTxt, goodsRv,
          loadingView, payWayRg, rbAlipay, rbWechat, rechargePrivacyTxt, rechargeTxt);
    }
    // Reached solely through a break, so missingId is never stale from an earlier, successful
    // step.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the recharge_goods layout to typed fields: inflate builds the tree and bind resolves
 * eleven child views by ID. The inflated root is kept in the field root, while rootView holds a
 * child whose ID is rootView; getRoot returns root. The radio group rgPayWay and the two radio
 * buttons are held as separate references, so any grouping between them comes from the layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;

public final class RechargeGoodsBinding {
  /**
   * The inflated top-level view, passed in as bind's argument; this is what getRoot returns and
   * what should be added to a hierarchy.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout goodsCs;

  @NonNull
  public final NetImageView goodsImageIv;

  @NonNull
  public final LinearLayout goodsTabLl;

  @NonNull
  public final NetImageView ivBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final NetImageView ivRecharge;

  @NonNull
  public final RadioButton rbAlipay;

  @NonNull
  public final RadioButton rbWechat;

  @NonNull
  public final RadioGroup rgPayWay;

  /**
   * A child found by the ID rootView, not the top-level view; if the top-level element itself
   * carried that ID, findViewById would return it and both fields would refer to the same view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDate;

  /**
   * The first argument fills root and rootView_ fills rootView; swapping them would make getRoot
   * return the child view.
   */
  public RechargeGoodsBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout goodsCs, @NonNull NetImageView goodsImageIv,
      @NonNull LinearLayout goodsTabLl, @NonNull NetImageView ivBg, @NonNull ImageView ivClose,
      @NonNull NetImageView ivRecharge, @NonNull RadioButton rbAlipay,
      @NonNull RadioButton rbWechat, @NonNull RadioGroup rgPayWay,
      @NonNull ConstraintLayout rootView_, @NonNull TextView tvDate) {
    this.root = root;
    this.goodsCs = goodsCs;
    this.goodsImageIv = goodsImageIv;
    this.goodsTabLl = goodsTabLl;
    this.ivBg = ivBg;
    this.ivClose = ivClose;
    this.ivRecharge = ivRecharge;
    this.rbAlipay = rbAlipay;
    this.rbWechat = rbWechat;
    this.rgPayWay = rgPayWay;
    this.rootView = rootView_;
    this.tvDate = tvDate;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RechargeGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; passing false keeps the inflater's return value
    // as the new root, which bind needs.
    View root = inflater.inflate(R.layout.recharge_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeGoodsBinding bind(@NonNull View rootView) {
    // Each lookup records its view name; a missing view breaks out to the throw below.
    String missingId;
    // Each step sets missingId before its lookup; a null result breaks out, skipping the return,
    // so the throw names the first view absent in field order.
    missingId: {
      missingId = "goodsCs";
      ConstraintLayout goodsCs = (ConstraintLayout) rootView.findViewById(R.id.goodsCs);
      if (goodsCs == null) {
        break missingId;
      }

      missingId = "goodsImageIv";
      NetImageView goodsImageIv = (NetImageView) rootView.findViewById(R.id.goodsImageIv);
      if (goodsImageIv == null) {
        break missingId;
      }

      missingId = "goodsTabLl";
      LinearLayout goodsTabLl = (LinearLayout) rootView.findViewById(R.id.goodsTabLl);
      if (goodsTabLl == null) {
        break missingId;
      }

      missingId = "ivBg";
      NetImageView ivBg = (NetImageView) rootView.findViewById(R.id.ivBg);
      if (ivBg == null) {
        break missingId;
      }

      missingId = "ivClose";
      ImageView ivClose = (ImageView) rootView.findViewById(R.id.ivClose);
      if (ivClose == null) {
        break missingId;
      }

      missingId = "ivRecharge";
      NetImageView ivRecharge = (NetImageView) rootView.findViewById(R.id.ivRecharge);
      if (ivRecharge == null) {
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

      missingId = "rgPayWay";
      RadioGroup rgPayWay = (RadioGroup) rootView.findViewById(R.id.rgPayWay);
      if (rgPayWay == null) {
        break missingId;
      }

      missingId = "rootView";
      // The trailing underscore keeps this local apart from the rootView parameter, which is still
      // the top-level view searched by every lookup.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView.findViewById(R.id.rootView);
      if (rootView_ == null) {
        break missingId;
      }

      missingId = "tvDate";
      TextView tvDate = (TextView) rootView.findViewById(R.id.tvDate);
      if (tvDate == null) {
        break missingId;
      }

      // The parameter rootView, cast to ConstraintLayout, becomes the field root; the nested
      // rootView_ goes to the field rootView.
      return new RechargeGoodsBinding((ConstraintLayout) rootView, goodsCs, goodsImageIv,
          goodsTabLl, ivBg, ivClose, ivRecharge, rbAlipay, rbWechat, rgPayWay, rootView_, tvDate);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

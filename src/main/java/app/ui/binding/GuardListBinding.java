/*
 * Binds the guard_list layout to typed fields: inflate produces the tree and bind resolves
 * thirteen child views by ID under a ConstraintLayout root, failing on the first one that is
 * absent. The children include two nested ConstraintLayouts, five NetImageView instances and plain
 * image and text views; the binding only holds references and sets no content on them.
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

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;

public final class GuardListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested layout found by ID inside the tree, distinct from rootView, which is the inflated
   * root itself.
   */
  @NonNull
  public final ConstraintLayout csAvatar;

  @NonNull
  public final ConstraintLayout csGuardList;

  /**
   * iv1, iv2 and iv3 are resolved from three separate IDs, so each must exist in the layout on its
   * own.
   */
  @NonNull
  public final NetImageView iv1;

  @NonNull
  public final NetImageView iv2;

  @NonNull
  public final NetImageView iv3;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final NetImageView ivGuardAvatar;

  @NonNull
  public final NetImageView ivGuardDress;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final TextView tvGuardCount;

  @NonNull
  public final TextView tvGuardListTitle;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvTip;

  /**
   * Takes the views in the same order bind looks them up and stores them unchecked.
   */
  public GuardListBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout csAvatar,
      @NonNull ConstraintLayout csGuardList, @NonNull NetImageView iv1, @NonNull NetImageView iv2,
      @NonNull NetImageView iv3, @NonNull ImageView ivClose, @NonNull NetImageView ivGuardAvatar,
      @NonNull NetImageView ivGuardDress, @NonNull ImageView ivMore,
      @NonNull TextView tvGuardCount, @NonNull TextView tvGuardListTitle, @NonNull TextView tvOk,
      @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.csAvatar = csAvatar;
    this.csGuardList = csGuardList;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.ivClose = ivClose;
    this.ivGuardAvatar = ivGuardAvatar;
    this.ivGuardDress = ivGuardDress;
    this.ivMore = ivMore;
    this.tvGuardCount = tvGuardCount;
    this.tvGuardListTitle = tvGuardListTitle;
    this.tvOk = tvOk;
    this.tvTip = tvTip;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuardListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving placement in a hierarchy to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuardListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater always gets false so it returns the inflated root rather than the parent; when
    // attachToParent is true, the view is added afterwards and parent must then be non-null.
    View root = inflater.inflate(R.layout.guard_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuardListBinding bind(@NonNull View rootView) {
    // Each lookup records its view name; a missing view breaks out to the throw below.
    String missingId;
    // Labeled block: each failed lookup breaks out past the return, so the constructor runs only
    // when every view was found. If ivMore and tvTip are both absent, the check for ivMore fires
    // first and the message names ivMore.
    missingId: {
      missingId = "csAvatar";
      ConstraintLayout csAvatar = (ConstraintLayout) rootView.findViewById(R.id.csAvatar);
      if (csAvatar == null) {
        break missingId;
      }

      missingId = "csGuardList";
      ConstraintLayout csGuardList = (ConstraintLayout) rootView.findViewById(R.id.csGuardList);
      if (csGuardList == null) {
        break missingId;
      }

      missingId = "iv1";
      NetImageView iv1 = (NetImageView) rootView.findViewById(R.id.iv1);
      if (iv1 == null) {
        break missingId;
      }

      missingId = "iv2";
      NetImageView iv2 = (NetImageView) rootView.findViewById(R.id.iv2);
      if (iv2 == null) {
        break missingId;
      }

      missingId = "iv3";
      NetImageView iv3 = (NetImageView) rootView.findViewById(R.id.iv3);
      if (iv3 == null) {
        break missingId;
      }

      missingId = "ivClose";
      ImageView ivClose = (ImageView) rootView.findViewById(R.id.ivClose);
      if (ivClose == null) {
        break missingId;
      }

      missingId = "ivGuardAvatar";
      NetImageView ivGuardAvatar = (NetImageView) rootView.findViewById(R.id.ivGuardAvatar);
      if (ivGuardAvatar == null) {
        break missingId;
      }

      missingId = "ivGuardDress";
      NetImageView ivGuardDress = (NetImageView) rootView.findViewById(R.id.ivGuardDress);
      if (ivGuardDress == null) {
        break missingId;
      }

      missingId = "ivMore";
      ImageView ivMore = (ImageView) rootView.findViewById(R.id.ivMore);
      if (ivMore == null) {
        break missingId;
      }

      missingId = "tvGuardCount";
      TextView tvGuardCount = (TextView) rootView.findViewById(R.id.tvGuardCount);
      if (tvGuardCount == null) {
        break missingId;
      }

      missingId = "tvGuardListTitle";
      TextView tvGuardListTitle = (TextView) rootView.findViewById(R.id.tvGuardListTitle);
      if (tvGuardListTitle == null) {
        break missingId;
      }

      missingId = "tvOk";
      TextView tvOk = (TextView) rootView.findViewById(R.id.tvOk);
      if (tvOk == null) {
        break missingId;
      }

      missingId = "tvTip";
      TextView tvTip = (TextView) rootView.findViewById(R.id.tvTip);
      if (tvTip == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout top element; another type throws
      // ClassCastException even though every child was found.
      return new GuardListBinding((ConstraintLayout) rootView, csAvatar, csGuardList, iv1, iv2, iv3,
          ivClose, ivGuardAvatar, ivGuardDress, ivMore, tvGuardCount, tvGuardListTitle, tvOk, tvTip);
    }
    // The ID name is appended to the fixed prefix, giving for example: Missing required view with
    // ID: csGuardList.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

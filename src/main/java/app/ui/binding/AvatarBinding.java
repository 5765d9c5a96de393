/*
 * Wraps the avatar layout, whose root holds a single network image view. inflate creates the tree,
 * and bind finds that image by id; if it is absent, bind throws a NullPointerException that names
 * the field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;

public final class AvatarBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final NetImageView avatarImg;

  public AvatarBinding(@NonNull ConstraintLayout rootView, @NonNull NetImageView avatarImg) {
    this.root = rootView;
    this.avatarImg = avatarImg;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When parent is given, it only shapes the new root's layout parameters here. addView attaches
    // the root afterwards, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing one can be reported.
    String missingId;
    missingId: {
      missingId = "avatarImg";
      // The resource id is avatar_img, while the error message uses the field name avatarImg.
      NetImageView avatarImg = rootView.findViewById(R.id.avatar_img);
      if (avatarImg == null) {
        break missingId;
      }

      return new AvatarBinding((ConstraintLayout) rootView, avatarImg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

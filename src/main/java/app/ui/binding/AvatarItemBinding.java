/*
 * Wraps the avatar_item layout, which holds two image views under a ConstraintLayout root. inflate
 * creates the views and optionally attaches them, then passes the root to bind. bind finds both
 * images by id in order and returns the holder, or throws naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;

public final class AvatarItemBinding {
  public final ConstraintLayout root;

  public final NetImageView avatarBorderImage;

  public final NetImageView avatarImage;

  public AvatarItemBinding(ConstraintLayout root, NetImageView avatarBorderImage,
      NetImageView avatarImage) {
    this.root = root;
    this.avatarBorderImage = avatarBorderImage;
    this.avatarImage = avatarImage;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static AvatarItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AvatarItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params for the root; attaching happens through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.avatar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If both images are missing, only "avatarBorderImg" is reported, because the search stops at
   * the first miss. The reported names are not the resource id names avatar_border_image and
   * avatar_image.
   */
  public static AvatarItemBinding bind(View rootView) {
    // Each step records the name reported if that view turns out to be missing.
    String missingId;
    missingId: {
      missingId = "avatarBorderImg";
      NetImageView avatarBorderImage = (NetImageView) rootView.findViewById(R.id.avatar_border_image);
      if (avatarBorderImage == null) {
        break missingId;
      }

      missingId = "avatarImg";
      NetImageView avatarImage = (NetImageView) rootView.findViewById(R.id.avatar_image);
      if (avatarImage == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException even though
      // both children were found.
      return new AvatarItemBinding((ConstraintLayout) rootView, avatarBorderImage, avatarImage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the apply_item layout. inflate builds the view tree from that
 * layout and hands its root to bind. bind looks up the avatar image and two text views by id and
 * puts them, with the root, into one holder whose fields are all final. Callers can either inflate
 * a fresh tree or bind one they already have.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;

public final class ApplyItemBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final NetImageView ivAvatar;

  @NonNull
  public final TextView tvApply;

  @NonNull
  public final TextView tvNick;

  public ApplyItemBinding(@NonNull ConstraintLayout rootView, @NonNull NetImageView ivAvatar,
      @NonNull TextView tvApply, @NonNull TextView tvNick) {
    this.root = rootView;
    this.ivAvatar = ivAvatar;
    this.tvApply = tvApply;
    this.tvNick = tvNick;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ApplyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout parameters. The addView
    // below does the attaching, which means parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.apply_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyItemBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing one can be reported.
    String missingId;
    missingId: {
      missingId = "ivAvatar";
      NetImageView ivAvatar = rootView.findViewById(R.id.ivAvatar);
      if (ivAvatar == null) {
        break missingId;
      }

      missingId = "tvApply";
      TextView tvApply = rootView.findViewById(R.id.tvApply);
      if (tvApply == null) {
        break missingId;
      }

      missingId = "tvNick";
      TextView tvNick = rootView.findViewById(R.id.tvNick);
      if (tvNick == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view. The cast expects the layout's root to be
      // a ConstraintLayout and throws ClassCastException for any other root type.
      return new ApplyItemBinding((ConstraintLayout) rootView, ivAvatar, tvApply, tvNick);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

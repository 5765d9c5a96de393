/*
 * Binds the notice_item layout. inflate creates the tree from the layout resource and passes its
 * root to bind, which looks up the avatar, close icon and three text views by id. bind returns
 * them in one holder, or throws naming the first view that is missing.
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

public final class NoticeItemBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final NetImageView ivAvatar;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvButton;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  public NoticeItemBinding(@NonNull ConstraintLayout rootView, @NonNull NetImageView ivAvatar,
      @NonNull ImageView ivClose, @NonNull TextView tvButton, @NonNull TextView tvDesc,
      @NonNull TextView tvTitle) {
    this.root = rootView;
    this.ivAvatar = ivAvatar;
    this.ivClose = ivClose;
    this.tvButton = tvButton;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NoticeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while still letting a non-null parent set
    // layout parameters. Attaching happens in addView, which requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.notice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeItemBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing one can be reported.
    String missingId;
    missingId: {
      missingId = "ivAvatar";
      NetImageView ivAvatar = rootView.findViewById(R.id.ivAvatar);
      if (ivAvatar == null) {
        break missingId;
      }

      missingId = "ivClose";
      // The resource id is iv_close while the reported name is ivClose, so the error text matches
      // the field, not the resource.
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      missingId = "tvButton";
      TextView tvButton = rootView.findViewById(R.id.tvButton);
      if (tvButton == null) {
        break missingId;
      }

      missingId = "tvDesc";
      TextView tvDesc = rootView.findViewById(R.id.tvDesc);
      if (tvDesc == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new NoticeItemBinding((ConstraintLayout) rootView, ivAvatar, ivClose, tvButton, tvDesc,
          tvTitle);
    }
    // For example, if tvDesc is absent, the message reads Missing required view with ID: tvDesc.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

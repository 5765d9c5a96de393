/*
 * Inflates the red-packet dialog layout, finds its four views, and hands them with the root to the
 * private constructor. The views are stored as findViewById returns them, with no presence check.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;

/**
 * The activity red-packet dialog: the activity's picture, its text, the open button and the close button.
 */
public final class DialogActivityRedPacketBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final NetImageView ivActivityImg;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final ImageView ivButtonOpen;

  /**
   * Private, so inflate is the only way to create a binding.
   */
  private DialogActivityRedPacketBinding(@NonNull LinearLayout root, @NonNull ImageView ivClose,
      @NonNull NetImageView ivActivityImg, @NonNull TextView tvContent, @NonNull ImageView ivButtonOpen) {
    this.root = root;
    this.ivClose = ivClose;
    this.ivActivityImg = ivActivityImg;
    this.tvContent = tvContent;
    this.ivButtonOpen = ivButtonOpen;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogActivityRedPacketBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the caller places getRoot itself.
    View root = inflater.inflate(R.layout.dialog_activity_red_packet, null, false);
    // Each view is looked up under the new root. A missing id gives null even though the field is
    // marked @NonNull.
    return new DialogActivityRedPacketBinding((LinearLayout) root, root.findViewById(R.id.ivClose),
        root.findViewById(R.id.ivActivityImg), root.findViewById(R.id.tvContent),
        root.findViewById(R.id.ivButtonOpen));
  }
}

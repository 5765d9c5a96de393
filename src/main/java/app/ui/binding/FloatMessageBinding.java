/*
 * Wraps the float_message layout in an object of final view references. An inflate method builds
 * the view tree and passes its root to bind. bind finds each required child by id and returns the
 * object holding them. It stops at the first child it cannot find and throws a
 * NullPointerException naming that child, so a binding returned by bind never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;

public final class FloatMessageBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final NetImageView bgImage;

  @NonNull
  public final ConstraintLayout csContent;

  @NonNull
  public final FrameLayout floatMessageFrame;

  @NonNull
  public final NetImageView ivIcon;

  @NonNull
  public final TextView tvMessage;

  public FloatMessageBinding(@NonNull FrameLayout rootView, @NonNull NetImageView bgImage,
      @NonNull ConstraintLayout csContent, @NonNull FrameLayout floatMessageFrame,
      @NonNull NetImageView ivIcon, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.csContent = csContent;
    this.floatMessageFrame = floatMessageFrame;
    this.ivIcon = ivIcon;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false and added to the parent afterwards, so
   * bind receives the layout's own root rather than the parent. When attachToParent is true,
   * parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static FloatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.float_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatMessageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    String missingId;
    missing: {
      // missingId is set before each lookup, so a break always reports the view being checked. For
      // this view the name reported is bgIv.
      missingId = "bgIv";
      NetImageView bgImage = rootView.findViewById(R.id.bg_image);
      if (bgImage == null) {
        break missing;
      }

      missingId = "csContent";
      ConstraintLayout csContent = rootView.findViewById(R.id.cs_content);
      if (csContent == null) {
        break missing;
      }

      missingId = "floatScreenMsgFl";
      FrameLayout floatMessageFrame = rootView.findViewById(R.id.float_message_frame);
      if (floatMessageFrame == null) {
        break missing;
      }

      missingId = "ivIcon";
      NetImageView ivIcon = rootView.findViewById(R.id.iv_icon);
      if (ivIcon == null) {
        break missing;
      }

      missingId = "tvMessage";
      TextView tvMessage = rootView.findViewById(R.id.tv_message);
      if (tvMessage == null) {
        break missing;
      }

      // The root itself is cast, not looked up, so the view given to bind must be a FrameLayout or
      // a ClassCastException follows.
      return new FloatMessageBinding((FrameLayout) rootView, bgImage, csContent,
          floatMessageFrame, ivIcon, tvMessage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

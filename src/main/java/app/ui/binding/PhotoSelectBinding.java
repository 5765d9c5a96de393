/*
 * Binds the photo_select layout into one holder of twelve view references. These are a bottom
 * container, a frame container, a close icon, four text views and four plain views, plus the root.
 * inflate builds the tree from the layout resource and passes its root to bind. bind checks each
 * child in a fixed order and either returns the complete holder or throws on the first one
 * missing.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.maybe.R;

public final class PhotoSelectBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout csBottom;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvPhoto;

  @NonNull
  public final TextView tvSelectVideo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVideo;

  /**
   * The four view fields here are plain View references. bind checks only that a view with each id
   * exists, not what class it is.
   */
  @NonNull
  public final View viewPhoto;

  @NonNull
  public final View viewSelectPhoto;

  @NonNull
  public final View viewStatusBar;

  @NonNull
  public final View viewVideo;

  public PhotoSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout csBottom, @NonNull FrameLayout flContainer,
      @NonNull ImageView ivClose, @NonNull TextView tvPhoto, @NonNull TextView tvSelectVideo,
      @NonNull TextView tvTitle, @NonNull TextView tvVideo, @NonNull View viewPhoto,
      @NonNull View viewSelectPhoto, @NonNull View viewStatusBar, @NonNull View viewVideo) {
    this.root = rootView;
    this.csBottom = csBottom;
    this.flContainer = flContainer;
    this.ivClose = ivClose;
    this.tvPhoto = tvPhoto;
    this.tvSelectVideo = tvSelectVideo;
    this.tvTitle = tvTitle;
    this.tvVideo = tvVideo;
    this.viewPhoto = viewPhoto;
    this.viewSelectPhoto = viewSelectPhoto;
    this.viewStatusBar = viewStatusBar;
    this.viewVideo = viewVideo;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PhotoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching; parent, if given, only supplies layout
    // parameters. The addView below attaches instead, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.photo_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoSelectBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing one can be reported.
    String missingId;
    // Each break leaves the labelled block and lands on the throw, carrying the name most recently
    // assigned to missingId. Only a run in which every view is found reaches the return.
    missingId: {
      missingId = "csBottom";
      ConstraintLayout csBottom = rootView.findViewById(R.id.csBottom);
      if (csBottom == null) {
        break missingId;
      }

      missingId = "flContainer";
      FrameLayout flContainer = rootView.findViewById(R.id.flContainer);
      if (flContainer == null) {
        break missingId;
      }

      missingId = "ivClose";
      // The resource id is iv_close; if it is missing, the failure is reported as ivClose.
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      missingId = "tvPhoto";
      TextView tvPhoto = rootView.findViewById(R.id.tvPhoto);
      if (tvPhoto == null) {
        break missingId;
      }

      missingId = "tvSelectVideo";
      TextView tvSelectVideo = rootView.findViewById(R.id.tvSelectVideo);
      if (tvSelectVideo == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "tvVideo";
      TextView tvVideo = rootView.findViewById(R.id.tvVideo);
      if (tvVideo == null) {
        break missingId;
      }

      missingId = "viewPhoto";
      View viewPhoto = rootView.findViewById(R.id.viewPhoto);
      if (viewPhoto == null) {
        break missingId;
      }

      missingId = "viewSelectPhoto";
      View viewSelectPhoto = rootView.findViewById(R.id.viewSelectPhoto);
      if (viewSelectPhoto == null) {
        break missingId;
      }

      missingId = "viewStatusBar";
      View viewStatusBar = rootView.findViewById(R.id.viewStatusBar);
      if (viewStatusBar == null) {
        break missingId;
      }

      missingId = "viewVideo";
      View viewVideo = rootView.findViewById(R.id.viewVideo);
      if (viewVideo == null) {
        break missingId;
      }

      // All eleven children were found. The root is cast to ConstraintLayout, which throws
      // ClassCastException for any other root type.
      return new PhotoSelectBinding((ConstraintLayout) rootView, csBottom, flContainer, ivClose,
          tvPhoto, tvSelectVideo, tvTitle, tvVideo, viewPhoto, viewSelectPhoto, viewStatusBar,
          viewVideo);
    }
    // For example, if viewStatusBar is missing the message ends in viewStatusBar, and viewVideo is
    // never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the voice_broadcast layout to typed fields: inflate builds the tree and bind finds six
 * child views by ID under a ConstraintLayout root, including a Lottie animation view and a nested
 * ConstraintLayout. The binding stores references only; a missing child ends bind with a
 * NullPointerException naming its ID.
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

import com.airbnb.lottie.LottieAnimationView;
import cn.lannenia.maybe.R;

public final class VoiceBroadcastBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView broadcastBgIv;

  /**
   * A nested ConstraintLayout found by the ID csRoot; it is a different view from rootView, which
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout csRoot;

  @NonNull
  public final TextView joinVoiceRoomTv;

  /**
   * Must be a LottieAnimationView in the layout; any other type fails the cast during bind.
   */
  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView volumeStatusIv;

  public VoiceBroadcastBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView broadcastBgIv, @NonNull ConstraintLayout csRoot,
      @NonNull TextView joinVoiceRoomTv, @NonNull LottieAnimationView lottie,
      @NonNull TextView titleTv, @NonNull ImageView volumeStatusIv) {
    this.rootView = rootView;
    this.broadcastBgIv = broadcastBgIv;
    this.csRoot = csRoot;
    this.joinVoiceRoomTv = joinVoiceRoomTv;
    this.lottie = lottie;
    this.titleTv = titleTv;
    this.volumeStatusIv = volumeStatusIv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceBroadcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the new root for bind; with attachToParent
    // true the root is added to parent, which must not be null.
    View root = inflater.inflate(R.layout.voice_broadcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceBroadcastBinding bind(@NonNull View rootView) {
    // Each lookup records its view name; a missing view breaks out to the throw below.
    String missingId;
    // Lookups follow field order and stop at the first null; a layout lacking both lottie and
    // titleTv is reported as missing lottie.
    missingId: {
      missingId = "broadcastBgIv";
      ImageView broadcastBgIv = (ImageView) rootView.findViewById(R.id.broadcastBgIv);
      if (broadcastBgIv == null) {
        break missingId;
      }

      missingId = "csRoot";
      ConstraintLayout csRoot = (ConstraintLayout) rootView.findViewById(R.id.csRoot);
      if (csRoot == null) {
        break missingId;
      }

      missingId = "joinVoiceRoomTv";
      TextView joinVoiceRoomTv = (TextView) rootView.findViewById(R.id.joinVoiceRoomTv);
      if (joinVoiceRoomTv == null) {
        break missingId;
      }

      missingId = "lottie";
      LottieAnimationView lottie = (LottieAnimationView) rootView.findViewById(R.id.lottie);
      if (lottie == null) {
        break missingId;
      }

      missingId = "titleTv";
      TextView titleTv = (TextView) rootView.findViewById(R.id.titleTv);
      if (titleTv == null) {
        break missingId;
      }

      missingId = "volumeStatusIv";
      ImageView volumeStatusIv = (ImageView) rootView.findViewById(R.id.volumeStatusIv);
      if (volumeStatusIv == null) {
        break missingId;
      }

      // Reached only when all six views exist; the root must be a ConstraintLayout for the cast to
      // succeed.
      return new VoiceBroadcastBinding((ConstraintLayout) rootView, broadcastBgIv, csRoot,
          joinVoiceRoomTv, lottie, titleTv, volumeStatusIv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

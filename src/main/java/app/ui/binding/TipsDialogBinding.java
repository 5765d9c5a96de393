/*
 * Binds the tips_dialog layout to typed fields: inflate builds the tree and bind finds five child
 * views by ID under a LinearLayout root, constructing the binding only when all five are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import cn.lannenia.maybe.R;

public final class TipsDialogBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up as an AppCompatImageView, so the element with ID closeIv must be that class or a
   * subclass, or the cast in bind fails.
   */
  @NonNull
  public final AppCompatImageView closeIv;

  @NonNull
  public final TextView getTipsTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tipsTv;

  @NonNull
  public final TextView titleTv;

  public TipsDialogBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView closeIv,
      @NonNull TextView getTipsTv, @NonNull RecyclerView recyclerView, @NonNull TextView tipsTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.getTipsTv = getTipsTv;
    this.recyclerView = recyclerView;
    this.tipsTv = tipsTv;
    this.titleTv = titleTv;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater returns the inflated root rather than parent, which bind
    // requires; attaching is then manual and needs parent to be non-null.
    View root = inflater.inflate(R.layout.tips_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipsDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its view name; a missing view breaks out to the throw below.
    String missingId;
    // The first null lookup breaks out before the return; for instance, a missing recyclerView
    // stops the scan there, so tipsTv and titleTv are not checked.
    missingId: {
      missingId = "closeIv";
      AppCompatImageView closeIv = (AppCompatImageView) rootView.findViewById(R.id.closeIv);
      if (closeIv == null) {
        break missingId;
      }

      missingId = "getTipsTv";
      TextView getTipsTv = (TextView) rootView.findViewById(R.id.getTipsTv);
      if (getTipsTv == null) {
        break missingId;
      }

      missingId = "recyclerView";
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "tipsTv";
      TextView tipsTv = (TextView) rootView.findViewById(R.id.tipsTv);
      if (tipsTv == null) {
        break missingId;
      }

      missingId = "titleTv";
      TextView titleTv = (TextView) rootView.findViewById(R.id.titleTv);
      if (titleTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here; a layout with a different top element throws
      // ClassCastException despite every child being found.
      return new TipsDialogBinding((LinearLayout) rootView, closeIv, getTipsTv, recyclerView,
          tipsTv, titleTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

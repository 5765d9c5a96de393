/*
 * Binds the pull_list layout to a holder of its content container, empty-state view, close icon,
 * pull-to-refresh layout, recycler list and two text views. Only a three-argument inflate exists;
 * it builds the tree from the layout resource, attaches it if asked, and passes the root to bind.
 * bind looks each child up by id in a fixed order and returns a full holder, or throws naming the
 * first missing field.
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
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.common.pullrefresh.PullRefreshLayout;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.view.EmptyView;

public final class PullListBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout csContent;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final PullRefreshLayout pullRefresh;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvSendGift;

  @NonNull
  public final TextView tvTitle;

  public PullListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout csContent, @NonNull EmptyView emptyView,
      @NonNull ImageView ivClose, @NonNull PullRefreshLayout pullRefresh,
      @NonNull RecyclerView rvList, @NonNull TextView tvSendGift, @NonNull TextView tvTitle) {
    this.root = rootView;
    this.csContent = csContent;
    this.emptyView = emptyView;
    this.ivClose = ivClose;
    this.pullRefresh = pullRefresh;
    this.rvList = rvList;
    this.tvSendGift = tvSendGift;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PullListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, but a non-null parent still gives the root its layout
    // parameters. addView then attaches, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.pull_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PullListBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing one can be reported.
    String missingId;
    // A break from any lookup jumps past the return to the throw, with missingId naming that
    // lookup.
    missingId: {
      missingId = "csContent";
      ConstraintLayout csContent = rootView.findViewById(R.id.csContent);
      if (csContent == null) {
        break missingId;
      }

      missingId = "emptyView";
      EmptyView emptyView = rootView.findViewById(R.id.emptyView);
      if (emptyView == null) {
        break missingId;
      }

      missingId = "ivClose";
      // This lookup uses the id pull_list_iv_close rather than iv_close, while the error message
      // still names the field ivClose.
      ImageView ivClose = rootView.findViewById(R.id.pull_list_iv_close);
      if (ivClose == null) {
        break missingId;
      }

      missingId = "pullRefresh";
      PullRefreshLayout pullRefresh = rootView.findViewById(R.id.pullRefresh);
      if (pullRefresh == null) {
        break missingId;
      }

      missingId = "rvList";
      RecyclerView rvList = rootView.findViewById(R.id.rvList);
      if (rvList == null) {
        break missingId;
      }

      missingId = "tvSendGift";
      TextView tvSendGift = rootView.findViewById(R.id.tvSendGift);
      if (tvSendGift == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // All seven lookups succeeded. The root must be a ConstraintLayout, or the cast throws
      // ClassCastException.
      return new PullListBinding((ConstraintLayout) rootView, csContent, emptyView, ivClose,
          pullRefresh, rvList, tvSendGift, tvTitle);
    }
    // For example, a layout lacking rvList throws with Missing required view with ID: rvList,
    // before tvSendGift and tvTitle are searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the title_list layout to typed fields: inflate builds the tree and bind resolves six child
 * views by ID under a ConstraintLayout root. Two fields differ from their layout IDs: backButton
 * comes from ivBack and pullRefreshLayout from pullRefresh, and error messages use the ID names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.base.view.IconButtonTextView;
import cn.lannenia.common.pullrefresh.PullRefreshLayout;
import cn.lannenia.common.view.LoadingView;
import cn.lannenia.maybe.R;

public final class TitleListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout csTitle;

  /**
   * Filled from the ID ivBack, not backButton; renaming the layout ID requires changing the lookup
   * and its missingId string together.
   */
  @NonNull
  public final IconButtonTextView backButton;

  @NonNull
  public final LoadingView loadView;

  /**
   * Filled from the ID pullRefresh; rvList is a separate lookup and the binding does not check
   * that it sits inside this layout.
   */
  @NonNull
  public final PullRefreshLayout pullRefreshLayout;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvTitle;

  public TitleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout csTitle, @NonNull IconButtonTextView backButton,
      @NonNull LoadingView loadView, @NonNull PullRefreshLayout pullRefreshLayout,
      @NonNull RecyclerView rvList, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.csTitle = csTitle;
    this.backButton = backButton;
    this.loadView = loadView;
    this.pullRefreshLayout = pullRefreshLayout;
    this.rvList = rvList;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater returns the root only because attach is false; the flag is handled by addView
    // afterwards, so parent must be non-null when it is true.
    View root = inflater.inflate(R.layout.title_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleListBinding bind(@NonNull View rootView) {
    // Each lookup records its view name; a missing view breaks out to the throw below.
    String missingId;
    missingId: {
      missingId = "csTitle";
      ConstraintLayout csTitle = (ConstraintLayout) rootView.findViewById(R.id.csTitle);
      if (csTitle == null) {
        break missingId;
      }

      // The message uses the ID name, so a missing back button reports ivBack rather than
      // backButton.
      missingId = "ivBack";
      IconButtonTextView backButton = (IconButtonTextView) rootView.findViewById(R.id.ivBack);
      if (backButton == null) {
        break missingId;
      }

      missingId = "loadView";
      LoadingView loadView = (LoadingView) rootView.findViewById(R.id.loadView);
      if (loadView == null) {
        break missingId;
      }

      // Likewise, a missing refresh layout is reported as pullRefresh.
      missingId = "pullRefresh";
      PullRefreshLayout pullRefreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.pullRefresh);
      if (pullRefreshLayout == null) {
        break missingId;
      }

      missingId = "rvList";
      RecyclerView rvList = (RecyclerView) rootView.findViewById(R.id.rvList);
      if (rvList == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only when all six lookups succeeded; the root cast expects a ConstraintLayout.
      return new TitleListBinding((ConstraintLayout) rootView, csTitle, backButton, loadView,
          pullRefreshLayout, rvList, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the trend_edit layout to a holder of its content editor, counters and labels, image list,
 * switch, loading view and inner container. It also holds a nested TitleBarBinding for the
 * included title bar. inflate creates the tree from the layout resource, adds it to parent when
 * asked, and passes the root to bind. bind resolves the include first and binds it at once, then
 * looks up the remaining children in a fixed order. It returns a complete holder or throws a
 * NullPointerException that names the first field it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.common.binding.TitleBarBinding;

import cn.lannenia.common.view.LoadingView;
import cn.lannenia.maybe.R;

public final class TrendEditBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Nested binding built from the include's root view by TitleBarBinding.bind, rather than a
   * direct view reference.
   */
  @NonNull
  public final TitleBarBinding includeTitleBar;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final ConstraintLayout trendChargeConstraintLayout;

  @NonNull
  public final TextView trendChargeTxt;

  @NonNull
  public final EditText trendContentEdit;

  @NonNull
  public final TextView trendCountTxt;

  @NonNull
  public final RecyclerView trendImageRecyclerView;

  @NonNull
  public final TextView trendPostTxt;

  @NonNull
  public final Switch trendSwitch;

  public TrendEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarBinding includeTitleBar, @NonNull LoadingView loadingView,
      @NonNull ConstraintLayout trendChargeConstraintLayout, @NonNull TextView trendChargeTxt,
      @NonNull EditText trendContentEdit, @NonNull TextView trendCountTxt,
      @NonNull RecyclerView trendImageRecyclerView, @NonNull TextView trendPostTxt,
      @NonNull Switch trendSwitch) {
    this.root = rootView;
    this.includeTitleBar = includeTitleBar;
    this.loadingView = loadingView;
    this.trendChargeConstraintLayout = trendChargeConstraintLayout;
    this.trendChargeTxt = trendChargeTxt;
    this.trendContentEdit = trendContentEdit;
    this.trendCountTxt = trendCountTxt;
    this.trendImageRecyclerView = trendImageRecyclerView;
    this.trendPostTxt = trendPostTxt;
    this.trendSwitch = trendSwitch;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TrendEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrendEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, and passing parent to the inflater only sets layout
    // parameters. attachToParent true therefore requires parent to be non-null.
    View root = inflater.inflate(R.layout.trend_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendEditBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing one can be reported.
    String missingId;
    // The labelled block is the single failure path: any break lands on the throw, with missingId
    // holding the name of the lookup that returned null.
    missingId: {
      missingId = "includeTitleBar";
      View includeTitleBar = rootView.findViewById(R.id.includeTitleBar);
      if (includeTitleBar == null) {
        break missingId;
      }
      // The include is bound before loadingView and the rest are looked up. An exception thrown by
      // TitleBarBinding.bind therefore leaves this method directly and is not turned into the
      // missingId message.
      TitleBarBinding binding_includeTitleBar = TitleBarBinding.bind(includeTitleBar);

      missingId = "loadingView";
      LoadingView loadingView = rootView.findViewById(R.id.loadingView);
      if (loadingView == null) {
        break missingId;
      }

      missingId = "trendChargeConstraintLayout";
      ConstraintLayout trendChargeConstraintLayout =
          rootView.findViewById(R.id.trendChargeConstraintLayout);
      if (trendChargeConstraintLayout == null) {
        break missingId;
      }

      missingId = "trendChargeTxt";
      TextView trendChargeTxt = rootView.findViewById(R.id.trendChargeTxt);
      if (trendChargeTxt == null) {
        break missingId;
      }

      missingId = "trendContentEdit";
      EditText trendContentEdit = rootView.findViewById(R.id.trendContentEdit);
      if (trendContentEdit == null) {
        break missingId;
      }

      missingId = "trendCountTxt";
      TextView trendCountTxt = rootView.findViewById(R.id.trendCountTxt);
      if (trendCountTxt == null) {
        break missingId;
      }

      missingId = "trendImageRecyclerView";
      RecyclerView trendImageRecyclerView = rootView.findViewById(R.id.trendImageRecyclerView);
      if (trendImageRecyclerView == null) {
        break missingId;
      }

      missingId = "trendPostTxt";
      TextView trendPostTxt = rootView.findViewById(R.id.trendPostTxt);
      if (trendPostTxt == null) {
        break missingId;
      }

      missingId = "trendSwitch";
      // This field is typed as the framework Switch, so the view with this id must be that class
      // or a subclass for the assignment to succeed.
      Switch trendSwitch = rootView.findViewById(R.id.trendSwitch);
      if (trendSwitch == null) {
        break missingId;
      }

      // All nine lookups succeeded. The root is cast to ConstraintLayout, which throws
      // ClassCastException for any other root type.
      return new TrendEditBinding((ConstraintLayout) rootView, binding_includeTitleBar, loadingView,
          trendChargeConstraintLayout, trendChargeTxt, trendContentEdit, trendCountTxt,
          trendImageRecyclerView, trendPostTxt, trendSwitch);
    }
    // For example, if trendCountTxt is missing the message ends in trendCountTxt, and
    // trendImageRecyclerView, trendPostTxt and trendSwitch are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the status-switch layout, optionally into a parent, and binds only the root and
 * btn_close. The close button is the only required view, and its absence stops inflation with an
 * exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lannenia.maybe.R;

/**
 * The status-switch dialog: its list (recycler_view, which BaseListDialog looks up) and close button.
 */
public final class DialogStatusSwitchBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button btnClose;

  /**
   * Public, unlike the other bindings' constructors, so a binding can also be built from views the
   * caller already has.
   */
  public DialogStatusSwitchBinding(@NonNull LinearLayout root, @NonNull Button btnClose) {
    this.root = root;
    this.btnClose = btnClose;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogStatusSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_status_switch, parent, false);
    // Attaching is optional. Asking to attach while parent is null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    Button btnClose = root.findViewById(R.id.btn_close);
    // The close button is checked at once, so a layout without it fails here with a clear message
    // instead of failing later at first use.
    if (btnClose == null) {
      throw new NullPointerException("Missing required view with ID: btnClose");
    }
    // The layout's top element must be a LinearLayout, or this cast throws ClassCastException.
    return new DialogStatusSwitchBinding((LinearLayout) root, btnClose);
  }
}

/*
 * Wraps an existing view whose root is a LinearLayout, with no child lookups and no inflate
 * method. bind rejects null explicitly and then casts.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class LinearRootBinding {
  @NonNull
  public final LinearLayout root;

  public LinearRootBinding(@NonNull LinearLayout rootView) {
    this.root = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LinearRootBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LinearRootBinding((LinearLayout) rootView);
  }
}

package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

/** Binding of the included IM title bar (layout im_title); no file reads its views. */
public final class ImTitleBinding {
  public final View root;

  private ImTitleBinding(View root) {
    this.root = root;
  }

  public View getRoot() {
    return root;
  }

  public static ImTitleBinding bind(@NonNull View rootView) {
    return new ImTitleBinding(rootView);
  }
}

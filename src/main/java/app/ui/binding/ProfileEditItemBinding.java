package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

/** Binding of one included profile-edit row (layout profile_edit_item); no file reads its views. */
public final class ProfileEditItemBinding {
  public final View root;

  private ProfileEditItemBinding(View root) {
    this.root = root;
  }

  public View getRoot() {
    return root;
  }

  public static ProfileEditItemBinding bind(@NonNull View rootView) {
    return new ProfileEditItemBinding(rootView);
  }
}

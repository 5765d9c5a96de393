/*
 * Inflates the settings row layout detached from any parent and looks up its name label and button
 * text once. Callers then set texts and click handlers through the fields instead of searching the
 * view tree again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lannenia.maybe.R;

/** A settings row with a name and a button (layout include_layout_item_edit). */
public final class IncludeLayoutItemEditBinding {
  @NonNull
  public final LinearLayout root;
  @NonNull
  public final TextView tvItemName;
  @NonNull
  public final TextView tvItemButton;

  private IncludeLayoutItemEditBinding(@NonNull LinearLayout root) {
    this.root = root;
    this.tvItemName = root.findViewById(R.id.tv_item_name);
    this.tvItemButton = root.findViewById(R.id.tv_item_button);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static IncludeLayoutItemEditBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast holds only while the layout's root element is a LinearLayout; any other root type
    // throws ClassCastException here.
    return new IncludeLayoutItemEditBinding(
        (LinearLayout) inflater.inflate(R.layout.include_layout_item_edit, (ViewGroup) null, false));
  }
}

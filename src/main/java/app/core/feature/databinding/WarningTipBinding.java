/*
 * Inflates the warning tip layout and hands its FrameLayout root and content text view to a
 * private constructor, so instances are built only through inflate.
 */
package app.core.feature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lannenia.maybe.R;

/**
 * View binding for layout warning_tip: the extra warning line shown under a dialog message.
 */
public final class WarningTipBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvContent;

  private WarningTipBinding(@NonNull FrameLayout rootView, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningTipBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.warning_tip, null, false);
    // The text view is found before construction. The root cast requires the layout's root to be a
    // FrameLayout.
    return new WarningTipBinding((FrameLayout) root, root.findViewById(R.id.tv_content));
  }
}

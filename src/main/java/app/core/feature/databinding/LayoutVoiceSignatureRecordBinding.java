/*
 * Inflates the voice signature recorder and resolves its views once: a nested TitleBar holder for
 * the included title bar, the two scene text views and the record view.
 */
package app.core.feature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.feature.profile.VoiceRecordView;
import cn.lannenia.maybe.R;

/** The voice recorder (layout layout_voice_signature_record): title bar, the line to read, the record button. */
public final class LayoutVoiceSignatureRecordBinding {
  /** The included title bar: status-bar spacer, title and back button. */
  public static final class TitleBar {
    public final View viewStatusBar;
    public final TextView tvTitle;
    public final View btnBack;

    /**
     * The title bar's views are searched from the outer root rather than from an include view, so
     * their ids must be unique across the whole layout.
     */
    TitleBar(View root) {
      viewStatusBar = root.findViewById(R.id.view_status_bar);
      tvTitle = root.findViewById(R.id.tv_title);
      btnBack = root.findViewById(R.id.btn_back);
    }
  }

  @NonNull
  public final LinearLayout root;
  public final TitleBar includeTitleBar;
  public final TextView tvSceneDesc;
  public final TextView tvSceneChange;
  public final VoiceRecordView recordView;

  private LayoutVoiceSignatureRecordBinding(@NonNull LinearLayout root) {
    this.root = root;
    // The order of these lookups does not matter, because each one reads the already inflated
    // tree.
    includeTitleBar = new TitleBar(root);
    tvSceneDesc = root.findViewById(R.id.tv_scene_desc);
    tvSceneChange = root.findViewById(R.id.tv_scene_change);
    recordView = root.findViewById(R.id.record_view);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutVoiceSignatureRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params come back unresolved.
    return new LayoutVoiceSignatureRecordBinding(
        (LinearLayout) inflater.inflate(R.layout.layout_voice_signature_record, (ViewGroup) null, false));
  }
}

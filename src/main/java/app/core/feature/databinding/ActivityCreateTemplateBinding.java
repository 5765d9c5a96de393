/*
 * Inflates the template editor layout without a parent and looks up each exposed view once, in the
 * constructor, so callers read fields instead of searching the tree. inflate is the only way to
 * build an instance, and getRoot returns the LinearLayout root.
 */
package app.core.feature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.maybe.R;

/** The template editor (layout activity_create_template). */
public final class ActivityCreateTemplateBinding {
  @NonNull
  public final LinearLayout root;
  public final View btnBack;
  public final TextView tvTemplateSave;
  public final EditText etTemplateTitle;
  public final TextView tvTemplateCount;
  public final TextView tvTemplateHint;
  public final TextView templateItemCountTipsTv;
  public final RecyclerView recyclerView;
  public final View btnAddText;
  public final View btnAddImage;
  public final View btnAddVoice;

  /**
   * Every lookup searches the inflated root. An id missing from the layout leaves its field null,
   * and only root is annotated as non-null.
   */
  private ActivityCreateTemplateBinding(LinearLayout root) {
    this.root = root;
    btnBack = root.findViewById(R.id.btn_back);
    tvTemplateSave = root.findViewById(R.id.tv_template_save);
    etTemplateTitle = root.findViewById(R.id.et_template_title);
    tvTemplateCount = root.findViewById(R.id.tv_template_count);
    tvTemplateHint = root.findViewById(R.id.tv_template_hint);
    templateItemCountTipsTv = root.findViewById(R.id.template_item_count_tips_tv);
    recyclerView = root.findViewById(R.id.recycler_view);
    btnAddText = root.findViewById(R.id.btn_add_text);
    btnAddImage = root.findViewById(R.id.btn_add_image);
    btnAddVoice = root.findViewById(R.id.btn_add_voice);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityCreateTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast requires the layout's root element to be a LinearLayout; any other root throws
    // ClassCastException here. Because no parent is passed, the root's layout params are not
    // resolved against a container.
    return new ActivityCreateTemplateBinding((LinearLayout) inflater.inflate(R.layout.activity_create_template, null, false));
  }
}

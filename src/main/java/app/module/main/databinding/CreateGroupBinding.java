/*
 * Gives the group creation form typed access to its views: the constructor looks each one up under
 * the root once, and the nested TitleBar does the same inside the included title bar. A caller
 * inflates it, adds getRoot to the screen and then works through the fields.
 */
package app.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;

/** The family form (layout create_group): title bar, cover, name, declaration and the submit button. */
public final class CreateGroupBinding {
    /** The form's title bar: back button and title. */
    public static final class TitleBar {
        /**
         * Looked up inside the title bar view, not the whole form, so these ids only need to be
         * unique within it.
         */
        public final View btnNavBack;
        public final TextView tvTitle;

        TitleBar(View root) {
            btnNavBack = root.findViewById(R.id.btn_nav_back);
            tvTitle = root.findViewById(R.id.tv_title);
        }
    }

    @NonNull
    public final LinearLayout root;
    public final TitleBar titleBar;
    public final NetImageView ivPic;
    public final ImageView ivPicEdit;
    public final EditText etName;
    public final TextView tvNameCount;
    public final EditText etDeclaration;
    public final TextView tvDeclarationCount;
    public final TextView tvCreateTip;
    public final Button btnCreate;

    private CreateGroupBinding(LinearLayout root) {
        this.root = root;
        // If the layout has no title_bar view, TitleBar receives null and its constructor throws.
        titleBar = new TitleBar(root.findViewById(R.id.title_bar));
        ivPic = root.findViewById(R.id.iv_pic);
        ivPicEdit = root.findViewById(R.id.iv_pic_edit);
        etName = root.findViewById(R.id.et_name);
        tvNameCount = root.findViewById(R.id.tv_name_count);
        etDeclaration = root.findViewById(R.id.et_declaration);
        tvDeclarationCount = root.findViewById(R.id.tv_declaration_count);
        tvCreateTip = root.findViewById(R.id.tv_create_tip);
        btnCreate = root.findViewById(R.id.btn_create);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout's root must be a LinearLayout; any other root type makes this cast throw
        // ClassCastException.
        return new CreateGroupBinding((LinearLayout) inflater.inflate(R.layout.create_group, null, false));
    }
}

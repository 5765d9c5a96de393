package app.ui.common.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lannenia.base.view.IconButtonTextView;
import cn.lannenia.maybe.R;

/**
 * The views of an included title bar (layout title_bar): status-bar spacer, back button and title.
 */
public final class TitleBarBinding {
    @NonNull
    public final View root;

    @NonNull
    public final View viewStatusBar;

    @NonNull
    public final IconButtonTextView btnBack;

    @NonNull
    public final TextView tvTitle;

    private TitleBarBinding(View root, View viewStatusBar, IconButtonTextView btnBack, TextView tvTitle) {
        this.root = root;
        this.viewStatusBar = viewStatusBar;
        this.btnBack = btnBack;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    /** Binds an inflated title bar; a missing view is an error naming its id. */
    @NonNull
    public static TitleBarBinding bind(@NonNull View root) {
        return new TitleBarBinding(root, required(root, R.id.view_status_bar), required(root, R.id.btn_back),
                required(root, R.id.tv_title));
    }

    private static <T extends View> T required(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}

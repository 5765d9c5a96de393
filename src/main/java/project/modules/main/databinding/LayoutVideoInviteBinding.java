package project.modules.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The included layout_video_invite; VideoInvitePresenter finds its views from the root.
 */
public final class LayoutVideoInviteBinding {
    @NonNull
    public final View root;

    public LayoutVideoInviteBinding(@NonNull View root) {
        this.root = root;
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}

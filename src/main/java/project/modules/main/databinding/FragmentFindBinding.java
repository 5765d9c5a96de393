/*
 * Holds the views of the fragment_find layout, looked up by id under the inflated root when
 * inflate() builds the binding. The video-invite container is wrapped in its own
 * LayoutVideoInviteBinding around the container view.
 */
package project.modules.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.lannenia.maybe.R;

/**
 * The views of fragment_find: the back and refresh buttons and the video-invite panel over the list.
 */
public final class FragmentFindBinding {
    @NonNull
    public final View root;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView refreshButton;
    @NonNull
    public final LayoutVideoInviteBinding csVideoInviteContainer;

    private FragmentFindBinding(View root) {
        this.root = root;
        backButton = root.findViewById(R.id.back_button);
        refreshButton = root.findViewById(R.id.refresh_button);
        // The container view is wrapped directly through the LayoutVideoInviteBinding constructor,
        // so none of its inner views are looked up here.
        csVideoInviteContainer = new LayoutVideoInviteBinding(root.findViewById(R.id.cs_video_invite_container));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentFindBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout_ attributes take effect only once the
        // fragment attaches it.
        return new FragmentFindBinding(inflater.inflate(R.layout.fragment_find, null, false));
    }
}

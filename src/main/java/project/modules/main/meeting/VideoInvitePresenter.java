/*
 * Drives an invite panel inside a given root view: it wires taps on the entrance, refresh and
 * close views and asks the listener for data instead of loading it itself. The host answers
 * onEntrance with setEntrance and onRefresh with setUsers and setLoading. The presenter only ever
 * calls setLoading(true), so the loading line stays until the host hides it. Each user row's voice
 * and video buttons report onTabSelected with that user's uid and type, and the open flag lets the
 * host ask isOpen.
 */
package project.modules.main.meeting;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.VideoInviteEntranceBean;
import cn.lannenia.maybe.bean.VideoInviteUserBean;

/**
 * The video-invite panel of the find page: an entrance that shows who invited the user, which opens a list of the
 * inviters, each with a voice and a video call button; refresh reloads the list and close folds it.
 */
public class VideoInvitePresenter {
    public interface Listener {
        void onTabSelected(long targetId, String type);

        void onRefresh();

        void onClose();

        void onEntrance();
    }

    private final View root;
    private final Listener listener;
    private final TextView entrance;
    private final View panel;
    private final LinearLayout users;
    private final TextView loading;
    private boolean open;

    public VideoInvitePresenter(View root, Listener listener) {
        this.root = root;
        this.listener = listener;
        entrance = root.findViewById(R.id.tv_invite_entrance);
        panel = root.findViewById(R.id.ll_invite_panel);
        users = root.findViewById(R.id.ll_invite_users);
        loading = root.findViewById(R.id.tv_invite_loading);
        // Each tap on the entrance unfolds the panel and reloads, even when it is already open.
        entrance.setOnClickListener(v -> open());
        root.findViewById(R.id.tv_invite_refresh).setOnClickListener(v -> refresh());
        // Closing folds the panel but keeps the rows, so the next open shows the old rows under
        // the loading line until setUsers replaces them.
        root.findViewById(R.id.iv_invite_close).setOnClickListener(v -> {
            open = false;
            panel.setVisibility(View.GONE);
            listener.onClose();
        });
    }

    /** Shows the panel folded and asks for the entrance. */
    public void start() {
        root.setVisibility(View.VISIBLE);
        listener.onEntrance();
    }

    public boolean isOpen() {
        return open;
    }

    private void open() {
        open = true;
        panel.setVisibility(View.VISIBLE);
        refresh();
    }

    private void refresh() {
        setLoading(true);
        listener.onRefresh();
    }

    public void setEntrance(VideoInviteEntranceBean bean) {
        // The entrance shows only for a bean with a count above zero, e.g. count 3 shows it; a
        // null bean or a count of 0 hides it, and a null bean also clears the text to "".
        entrance.setVisibility(bean != null && bean.count > 0 ? View.VISIBLE : View.GONE);
        entrance.setText(bean == null ? "" : bean.text);
    }

    public void setLoading(boolean isLoading) {
        loading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    public void setUsers(List<VideoInviteUserBean> list) {
        // Rows are rebuilt from scratch on every call, so an empty list leaves the panel with no
        // rows and a repeated uid gives a repeated row.
        users.removeAllViews();
        for (VideoInviteUserBean user : list) {
            LinearLayout row = new LinearLayout(root.getContext());
            TextView name = new TextView(root.getContext());
            name.setText(user.nick + "：" + (user.message == null ? "" : user.message));
            // Width 0 with weight 1 gives the name all of the row's free width, which pushes the
            // two buttons to the row's end.
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(tab(user.uid, "VOICE", "语音"));
            row.addView(tab(user.uid, "VIDEO", "视频"));
            users.addView(row);
        }
    }

    /**
     * Each button captures its own uid and type, so a tap reports the row it was built for.
     */
    private Button tab(long uid, String type, String text) {
        Button button = new Button(root.getContext());
        button.setText(text);
        button.setOnClickListener(v -> listener.onTabSelected(uid, type));
        return button;
    }
}

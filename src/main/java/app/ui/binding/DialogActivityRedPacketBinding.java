package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;

/** The views of the activity red-packet dialog (layout dialog_activity_red_packet). */
public final class DialogActivityRedPacketBinding {
    public final FrameLayout root;
    public final NetImageView ivActivityImg;
    public final TextView tvContent;
    public final ImageView ivButtonOpen;
    public final ImageView ivClose;

    private DialogActivityRedPacketBinding(FrameLayout root) {
        this.root = root;
        ivActivityImg = root.findViewById(R.id.iv_activity_img);
        tvContent = root.findViewById(R.id.tv_content);
        ivButtonOpen = root.findViewById(R.id.iv_button_open);
        ivClose = root.findViewById(R.id.iv_close);
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static DialogActivityRedPacketBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.dialog_activity_red_packet, null, false);
        return new DialogActivityRedPacketBinding((FrameLayout) root);
    }
}

/*
 * Holds typed references to the chat guide layout's views, looked up once when it is inflated; the
 * private constructor leaves inflate as the only way to build one.
 */
package app.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.maybe.R;

/** The views of chat_guide: the chat guide at the top of a chat. */
public final class ChatGuideBinding {
    private final View root;
    public final View guideLayout;
    public final View closeView;
    public final TextView titleText;
    public final TextView contentText;
    public final TextView descText;

    private ChatGuideBinding(View root) {
        this.root = root;
        guideLayout = root.findViewById(R.id.ll_guide);
        closeView = root.findViewById(R.id.iv_guide_close);
        titleText = root.findViewById(R.id.tv_guide_title);
        contentText = root.findViewById(R.id.tv_guide_content);
        descText = root.findViewById(R.id.tv_guide_desc);
    }

    public View getRoot() {
        return root;
    }

    public static ChatGuideBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the caller must add getRoot to a container before it shows.
        return new ChatGuideBinding(inflater.inflate(R.layout.chat_guide, null, false));
    }
}

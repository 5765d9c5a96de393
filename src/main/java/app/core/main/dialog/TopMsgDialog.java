package app.core.main.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat.user.AtUserInfo;
import app.core.chat.model.ChatMessage;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.command.ChatRoomTopMsgAttachment;
import cn.lannenia.maybe.R;

/** The pinned message shown at the top of a chat room's list for its time; tapping its sender opens the user menu. */
public class TopMsgDialog {

    public interface Listener {
        void onClickUser(AtUserInfo info);
    }

    private final TextView view;
    private Listener listener;
    private ChatMessage message;
    private final Runnable hide;

    public TopMsgDialog(Context context) {
        view = new TextView(context);
        view.setId(R.id.tv_top_msg);
        view.setBackgroundResource(R.color.color_ffff1a);
        view.setOnClickListener(v -> {
            if (listener != null && message != null) {
                listener.onClickUser(message);
            }
        });
        hide = this::dismiss;
    }

    public void show(View root, ChatMessage message, int seconds) {
        this.message = message;
        String content = message.getMessage();
        if (message.getAttachment() instanceof CommandAttachment
                && ((CommandAttachment) message.getAttachment()).getData() instanceof ChatRoomTopMsgAttachment) {
            content = ((ChatRoomTopMsgAttachment) ((CommandAttachment) message.getAttachment()).getData()).content;
        }
        view.setText(message.getNickName() + ": " + content);
        ViewGroup bars = root == null ? null : root.findViewById(R.id.message_bars);
        if (view.getParent() == null && bars != null) {
            // At the top of the room's list, as high as its text: the list and the input bar stay in sight.
            bars.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.setVisibility(View.VISIBLE);
        view.removeCallbacks(hide);
        view.postDelayed(hide, seconds * 1000L);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        view.setVisibility(View.GONE);
    }
}

package cn.lannenia.im.ui.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import app.chat.input.emoji.EditTextEmojiHelper;
import app.core.chat.input.callback.ChatPanelCallback;
import app.module.im.session.ConversationItem;
import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.maybe.R;

/** The chat kit's message rows: each message's text in a bubble, selected for the other side's. */
public class CommonMessageListAdapter extends BaseQuickAdapter<ConversationItem, DefaultViewHolder> {

    /** callback: the chat screen behind the list (may be null). */
    public CommonMessageListAdapter(List<ConversationItem> data, ChatPanelCallback callback) {
        super(R.layout.item_chat_message, data);
    }

    @Override
    protected void convert(@NonNull DefaultViewHolder helper, ConversationItem item) {
        TextView text = helper.getView(R.id.tv_message);
        text.setText(EditTextEmojiHelper.withPictures(text.getContext(), item.getMessage()));
        text.setSelected(item.getDirect() == 1);
    }
}

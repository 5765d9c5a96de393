/*
 * Binds each ChatRoomEmojiAttachment in the list to one row of av_emoji_item. Each row shows the
 * sender's nick as text and, when an emoji is attached, loads its icon_url into the row's
 * NetImageView.
 */
package app.core.main.avchat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.custom.command.ChatRoomEmojiAttachment;
import cn.lannenia.maybe.R;

/** The emoticons sent in a call, each with its sender's nickname. */
public class ChatEmojiAdapter extends BaseQuickAdapter<ChatRoomEmojiAttachment, BaseViewHolder> {

    public ChatEmojiAdapter() {
        super(R.layout.av_emoji_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRoomEmojiAttachment item) {
        helper.setText(R.id.av_emoji_nick, item.nick);
        // The nick is set for every row, but icon_url is read only when an emoji is attached,
        // which guards against a null emoji.
        if (item.emoji != null) {
            ((NetImageView) helper.getView(R.id.av_emoji_icon)).loadUrl(item.emoji.icon_url);
        }
    }
}

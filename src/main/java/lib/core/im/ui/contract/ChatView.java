package lib.core.im.ui.contract;

import android.view.View;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

import app.core.chat.input.callback.ChatPanelCallback;
import app.module.im.model.MessageItem;
import app.module.im.session.ConversationItem;
import cn.lannenia.im.bean.keep.SingleChatInfo;

/** A chat page that ChatPresenter fills: batches of older messages and each message the other side sends. */
public interface ChatView {
    /** The time of the last message shown, 0 while none is. */
    long getLastMessageTime();

    /** A batch of older messages, oldest first; hasMore while older ones remain. */
    void onMessagesLoaded(List<ConversationItem> list, boolean hasMore);

    void onMessageUpdated(IMMessage message);

    void setMessageCallback(ChatPanelCallback callback);

    void onMessageReceived(MessageItem message);

    void onChatInfoLoaded(SingleChatInfo singleChatInfo);

    void onLoadFromServer(boolean loaded, int count, boolean hasMore);

    void onItemViewClick(View view, int position);
}

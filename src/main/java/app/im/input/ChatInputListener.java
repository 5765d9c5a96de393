/*
 * Drives one team conversation's message list. The constructor loads a page of history, scrolls to
 * the end, marks the team as the open conversation, clears its unread count and subscribes to
 * incoming messages. Incoming ones for this team go to the provider's listener rather than
 * straight into the list, while sent ones are added at once. onDestroy must be called to
 * unsubscribe and reset the open conversation; without it the observer stays registered.
 */
package app.im.input;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

import app.chat.input.ChatActionProvider;
import app.chat.input.MessageHistory;
import app.chat.input.emoji.EditTextEmojiHelper;
import app.im.model.ChatRoomMessageWrapper;
import cn.lannenia.maybe.R;

/**
 * A group's (IM team's) message list (rv_list): the team's history, what the user sends and what
 * the other members send. Incoming messages go to the provider's listener, which shows them here
 * with addMessage or elsewhere; the session counts as read while the list is open.
 */
public class ChatInputListener {
    /**
     * Number of history messages asked for once, at construction.
     */
    private static final int PAGE = 50;
    private final ChatActionProvider provider;
    private final RecyclerView list;
    private final MessageAdapter adapter = new MessageAdapter();
    private final Observer<List<IMMessage>> incoming = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                // Only team messages of this session pass; other sessions in the same batch are
                // skipped, and nothing happens while the provider has no listener.
                if (message.getSessionType() == SessionTypeEnum.Team && provider.getSessionId().equals(message.getSessionId())
                        && provider.getListener() != null) {
                    provider.getListener().onReceiveMessage(new ChatRoomMessageWrapper(message));
                }
            }
        }
    };

    public ChatInputListener(ChatActionProvider provider, View rootView, Fragment fragment) {
        this.provider = provider;
        list = rootView.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        list.setAdapter(adapter);
        // The anchor's time, Long.MAX_VALUE, is later than any real message, so the query is
        // anchored after the newest one.
        IMMessage anchor = MessageBuilder.createEmptyMessage(provider.getSessionId(), SessionTypeEnum.Team, Long.MAX_VALUE);
        for (IMMessage message : MessageHistory.queryMessages(provider.getSessionId(), anchor, PAGE)) {
            adapter.addData(new ChatRoomMessageWrapper(message));
        }
        scrollToEnd();
        // Header parts that come later (the check-in icon) shorten the list from its top: the newest message stays in sight.
        list.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Only a shrink reacts: a height going from 800 to 700 reposts scrollToEnd, while
            // growth leaves the position alone. post runs the scroll after the current layout
            // pass.
            if (bottom - top < oldBottom - oldTop) {
                list.post(this::scrollToEnd);
            }
        });
        NIMClient.getService(MsgService.class).setChattingAccount(provider.getSessionId(), SessionTypeEnum.Team);
        MessageHistory.clearUnread(provider.getSessionId(), SessionTypeEnum.Team);
        // true registers; onDestroy passes false with this same observer instance to unregister,
        // which is why it is held in a field.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
    }

    /** Sends a message of the team through the IM and shows it. */
    public void sendMessage(IMMessage message) {
        // false marks this as a first send, not a resend; the row is added right after, without
        // waiting for the send's outcome.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        addMessage(new ChatRoomMessageWrapper(message));
    }

    public void addMessage(ChatRoomMessageWrapper message) {
        adapter.addData(message);
        scrollToEnd();
    }

    public List<ChatRoomMessageWrapper> getMessages() {
        return adapter.getData();
    }

    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, false);
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    public void scrollToEnd() {
        // Guards the empty list, where the last index would be -1.
        if (adapter.getItemCount() > 0) {
            list.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private static class MessageAdapter extends BaseQuickAdapter<ChatRoomMessageWrapper, BaseViewHolder> {
        MessageAdapter() {
            super(R.layout.item_chat_room_message, new ArrayList<>());
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ChatRoomMessageWrapper item) {
            helper.setText(R.id.tv_nick, item.getNickName());
            helper.setText(R.id.tv_content, EditTextEmojiHelper.withPictures(helper.itemView.getContext(), item.getMessage()));
            // Rows whose direct is 0 are drawn in the selected state, letting the item layout
            // style them apart from the rest.
            helper.itemView.setSelected(item.getDirect() == 0);
        }
    }
}

/*
 * Drives a chat room's message list: the constructor wires rv_list to a MessageAdapter, sets tap
 * and long-press handlers and loads up to 50 earlier messages from ChatRoomMemberRepository.
 * Messages added later through addMessage or receiveMessage go to the end of the adapter. Those
 * whose takeToSend returns true are sent through the IM's ChatRoomService, and their row rebinds
 * when the send succeeds or fails. All methods share the adapter's row list, which release cuts
 * off from the view.
 */
package app.core.chat.input;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.util.ArrayList;
import java.util.List;

import app.chat.input.ChatActionProvider;
import app.chat.input.emoji.EditTextEmojiHelper;
import app.core.chat.model.ChatMessage;
import app.core.common.DataCallback;
import app.core.im.ChatRoomMemberRepository;
import app.module.im.session.ConversationItem;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.command.ChatRoomRedPackageAttachment;
import cn.lannenia.maybe.R;

/**
 * A chat room's message list (rv_list): it loads the room's history, shows what is sent and
 * received, and sends the user's new messages through the IM. Tapping a sender opens the user
 * menu, a long press @-mentions the sender, tapping a red packet opens it.
 */
public class ChatMessageInput {
    private final ChatActionProvider provider;
    private final Fragment fragment;
    private final RecyclerView list;
    /**
     * Starts on an empty ArrayList, so getData can be appended to directly before any page is set.
     */
    private final MessageAdapter adapter = new MessageAdapter();

    public ChatMessageInput(ChatActionProvider provider, View rootView, Fragment fragment) {
        this.provider = provider;
        this.fragment = fragment;
        list = rootView.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            ChatMessage message = adapter.getItem(position);
            // A red packet opens only when the host fragment implements ChatRoomCallback. Every
            // other tap, including a red packet in another host, goes to the listener's avatar
            // action if a listener is set.
            if (message.getAttachment() instanceof CommandAttachment
                    && ((CommandAttachment) message.getAttachment()).getData() instanceof ChatRoomRedPackageAttachment
                    && fragment instanceof app.core.common.ChatRoomCallback) {
                ((app.core.common.ChatRoomCallback) fragment).onOpenRedPackage(message);
            } else if (provider.getListener() != null) {
                provider.getListener().onClickAvatar(message);
            }
        });
        adapter.setOnItemLongClickListener((a, view, position) -> {
            if (provider.getListener() != null) {
                provider.getListener().onAtUser(adapter.getItem(position));
            }
            // Returning true consumes the long press even when there is no listener.
            return true;
        });
        ChatRoomMemberRepository.loadMessages(provider.getSessionId(), System.currentTimeMillis(), 50, new DataCallback<List<ChatRoomMessage>>() {
            @Override
            public void onSuccess(List<ChatRoomMessage> messages) {
                List<ChatMessage> history = new ArrayList<>();
                for (ChatRoomMessage message : messages) {
                    // Inserting each message at index 0 reverses the order returned: [c, b, a]
                    // becomes [a, b, c].
                    history.add(0, new ChatMessage(message));
                }
                list.post(() -> {
                    // The history goes before any rows added meanwhile, and because the backing
                    // list is changed directly, the whole adapter is notified.
                    adapter.getData().addAll(0, history);
                    adapter.notifyDataSetChanged();
                    scrollToEnd();
                });
            }
        });
    }

    public void release() {
        list.setAdapter(null);
    }

    public void addMessage(ChatMessage message, boolean scrollToEnd) {
        show(message);
        if (scrollToEnd) {
            scrollToEnd();
        }
    }

    /** sent: the user's own message (shown as sent). */
    public void receiveMessage(ConversationItem item, boolean sent) {
        // Only ChatMessage items are shown; other conversation items are dropped, and a shown one
        // always scrolls the list to its end.
        if (item instanceof ChatMessage) {
            show((ChatMessage) item);
            scrollToEnd();
        }
    }

    public void updateRedPacketState(String messageId, boolean opened, String status) {
        List<ChatMessage> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            // The loop does not stop at a match, so every row with this id is updated and rebound.
            if (data.get(i).getMessageId().equals(messageId)) {
                data.get(i).setRedPacketState(opened, status);
                adapter.notifyItemChanged(i);
            }
        }
    }

    public List<ChatMessage> getMessages() {
        return adapter.getData();
    }

    private void show(ChatMessage message) {
        adapter.addData(message);
        // The row is added before the send so it shows at once; the send's result then only
        // changes its status.
        if (message.takeToSend()) {
            NIMClient.getService(ChatRoomService.class).sendMessage(message.getRoomMessage(), false).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    changed(message, MsgStatusEnum.success);
                }

                @Override
                public void onFailed(int code) {
                    changed(message, MsgStatusEnum.fail);
                }

                @Override
                public void onException(Throwable exception) {
                    changed(message, MsgStatusEnum.fail);
                }
            });
        }
    }

    private void changed(ChatMessage message, MsgStatusEnum status) {
        message.getRoomMessage().setStatus(status);
        // If the message has left the list by the time the result arrives, its status is still set
        // but no row is rebound.
        int index = adapter.getData().indexOf(message);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    public void scrollToEnd() {
        // Guards the empty list, where the last position would be -1.
        if (adapter.getItemCount() > 0) {
            list.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private static class MessageAdapter extends BaseQuickAdapter<ChatMessage, BaseViewHolder> {
        MessageAdapter() {
            super(R.layout.item_chat_room_message, new ArrayList<>());
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ChatMessage item) {
            String content = item.getMessage();
            if (item.getAttachment() instanceof CommandAttachment) {
                // For a command attachment, the attachment's description replaces the text, chosen
                // by whether direct is 1, and a red packet status is appended after a space.
                content = ((CommandAttachment) item.getAttachment()).getDesc(item.getDirect() == 1);
                if (item.getRedPacketStatus() != null) {
                    content += " " + item.getRedPacketStatus();
                }
            }
            // A failed send appends the failure string to whatever content was built above.
            if (item.getRoomMessage().getStatus() == MsgStatusEnum.fail) {
                content += " " + helper.itemView.getContext().getString(R.string.chat_room_send_failed);
            }
            helper.setText(R.id.tv_nick, item.getNickName());
            helper.setText(R.id.tv_content, EditTextEmojiHelper.withPictures(helper.itemView.getContext(), content));
            // Rows with direct 0 are drawn in the selected state.
            helper.itemView.setSelected(item.getDirect() == 0);
        }
    }
}

/*
 * Runs the message screen of a single P2P chat: it loads one page of local history when its view
 * is built, then appends live and sent messages and prepends older pages. messages is the one list
 * the adapter renders, kept oldest first. Both addHistory and addMessage skip items whose message
 * id is already shown, so a message that arrives while history loads appears once.
 */
package app.module.im.ui.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.chat.input.ChatActionProvider;
import app.chat.input.ChatInputBar;
import app.chat.input.ChatRoomListener;
import app.chat.input.MessageHistory;
import app.chat.user.AtUserInfo;
import app.module.im.model.MessageItem;
import app.module.im.session.ConversationItem;
import cn.lannenia.common.bean.EmoticonBean;
import cn.lannenia.im.bean.keep.SingleChatInfo;
import cn.lannenia.im.ui.SingleChatActivity;
import cn.lannenia.im.ui.adapter.CommonMessageListAdapter;
import cn.lannenia.maybe.R;

/**
 * The chat kit's message panel of one P2P session: the parts a screen puts above the messages
 * (by slot), the message list (history from the IM, newest last) and the input bar.
 */
public class MessagePanel extends Fragment {

    private static final int PAGE = 20;
    /**
     * Shared with the adapter, so it must only change together with a notify call.
     */
    private final List<ConversationItem> messages = new ArrayList<>();
    /**
     * Sorted by slot, so iterating the values lays parts out from the lowest slot; a second part
     * in the same slot replaces the first.
     */
    private final TreeMap<Integer, View> parts = new TreeMap<>();
    private String sessionId;
    private SingleChatInfo chatInfo;
    private ChatInputBar inputBar;
    private LinearLayout partsLayout;
    private RecyclerView list;
    private final CommonMessageListAdapter adapter = new CommonMessageListAdapter(messages, null);

    public static MessagePanel newInstance(String sessionId) {
        MessagePanel panel = new MessagePanel();
        Bundle args = new Bundle();
        args.putString("nim_id", sessionId);
        panel.setArguments(args);
        return panel;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_panel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        sessionId = requireArguments().getString("nim_id");
        partsLayout = view.findViewById(R.id.ll_parts);
        list = view.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // The host must be a SingleChatActivity; the cast fails in any other activity.
        SingleChatActivity chat = (SingleChatActivity) requireActivity();
        // Routes the input bar's events: received items go to addMessage, text is sent by the
        // activity, and only a scroll request to the end moves the list.
        ChatRoomListener listener = new ChatRoomListener(sessionId, chat) {
            @Override
            public void onReceiveMessage(ConversationItem item) {
                addMessage(item);
            }

            @Override
            public void onAtUser(AtUserInfo atUserInfo) {
            }

            @Override
            public void sendTextMessage(String text, boolean pushTop) {
                chat.sendText(text);
            }

            @Override
            public void scrollMessages(boolean toEnd) {
                if (toEnd) {
                    scrollToEnd();
                }
            }
        };
        inputBar = new ChatInputBar(new ChatActionProvider(listener, sessionId, SessionTypeEnum.P2P), view, this, "SINGLE_CHAT", chat::onTopicPromptSelected);
        List<ConversationItem> history = new ArrayList<>();
        // An anchor stamped with Long.MAX_VALUE lies after any stored message, so the first query
        // reads the latest page.
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.P2P, Long.MAX_VALUE);
        for (IMMessage message : MessageHistory.queryMessages(sessionId, anchor, PAGE)) {
            history.add(new MessageItem(message));
        }
        // hasNext is true only when exactly PAGE items came back, e.g. 20 of 20; 12 means the
        // history ended.
        addHistory(history, history.size() == PAGE);
    }

    public ChatInputBar getInputBar() {
        return inputBar;
    }

    public void setEmoticons(List<EmoticonBean> emoticons) {
        // Calls made before onViewCreated, while inputBar is still null, are dropped.
        if (inputBar != null && emoticons != null) {
            inputBar.setEmoticons(emoticons, null);
        }
    }

    public SingleChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(SingleChatInfo info) {
        chatInfo = info;
        // The info is stored even without an input bar, but is only applied to a bar that already
        // exists; a later call is needed to show it.
        if (inputBar != null && info != null) {
            inputBar.setGiftRedPointVisible(info.new_gift_flag);
            inputBar.setCallIcons(info.call_video, info.call_audio);
            if (info.topic_prompt != null) {
                inputBar.showTopicPrompt(info.topic_prompt, 0);
            }
        }
    }

    /** The oldest message shown: older history loads before it. */
    public IMMessage getAnchorMessage() {
        // messages is oldest first, so the first MessageItem is the oldest real message; with
        // none, the same far-future anchor as the first load is returned.
        for (ConversationItem item : messages) {
            if (item instanceof MessageItem) {
                return ((MessageItem) item).getIMMessage();
            }
        }
        return MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.P2P, Long.MAX_VALUE);
    }

    /** Older messages, oldest first, go before the ones shown; one already shown is left out. */
    public void addHistory(List<ConversationItem> history, boolean hasNext) {
        if (history == null || history.isEmpty()) {
            return;
        }
        List<ConversationItem> older = new ArrayList<>(history);
        older.removeIf(this::shows);
        // An empty panel means the first load, which jumps to the end instead of keeping the
        // reading position.
        boolean initial = messages.isEmpty();
        int firstPos = RecyclerView.NO_POSITION;
        int offset = 0;
        if (!initial && list != null && list.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
            firstPos = lm.findFirstVisibleItemPosition();
            View top = lm.findViewByPosition(firstPos);
            offset = top == null ? 0 : top.getTop() - list.getPaddingTop();
        }
        // e.g. first visible row 3 at offset -40 with 20 older items inserted: the list scrolls to
        // row 23 at offset -40, so the same message stays put on screen.
        messages.addAll(0, older);
        adapter.notifyDataSetChanged();
        if (initial) {
            scrollToEnd();
        } else if (firstPos != RecyclerView.NO_POSITION) {
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(firstPos + older.size(), offset);
        }
    }

    /** A message already shown (it came while the history loaded) is not added again. */
    public void addMessage(ConversationItem item) {
        if (shows(item)) {
            return;
        }
        messages.add(item);
        adapter.notifyItemInserted(messages.size() - 1);
        scrollToEnd();
    }

    private boolean shows(ConversationItem item) {
        for (ConversationItem shown : messages) {
            // An item with a null id never counts as shown, so it is always added.
            if (item.getMessageId() != null && item.getMessageId().equals(shown.getMessageId())) {
                return true;
            }
        }
        return false;
    }

    public List<ConversationItem> getMessages() {
        return messages;
    }

    /** Puts a part above the messages in its slot (lower slots first); a part shows once. */
    public void addPart(View part, int slot) {
        // A part already in the strip is ignored, even when given a different slot.
        if (part == null || partsLayout == null || part.getParent() == partsLayout) {
            return;
        }
        parts.put(slot, part);
        // The strip is rebuilt from scratch; each part is first detached from any former parent,
        // since a View can have only one parent and addView throws otherwise.
        partsLayout.removeAllViews();
        for (View view : parts.values()) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            partsLayout.addView(view);
        }
    }

    /** Sends through the IM and shows the message. */
    public void sendMessage(IMMessage message) {
        // The message is shown right after the send call, without waiting for its result, and then
        // the host activity is told.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        addMessage(new MessageItem(message));
        if (getActivity() instanceof SingleChatActivity) {
            ((SingleChatActivity) getActivity()).onMessageSent();
        }
    }

    private void scrollToEnd() {
        if (list != null && !messages.isEmpty()) {
            list.scrollToPosition(messages.size() - 1);
        }
    }
}

package lib.core.im.chat;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import app.chat.input.MessageHistory;
import app.core.main.observer.ChatInputCallback;
import app.module.im.model.MessageItem;
import app.module.im.session.ConversationItem;
import cn.lannenia.im.custom.CommandAttachment;
import lib.core.im.ui.contract.ChatView;

/**
 * The messages of one P2P session for a ChatView: older ones from the IM's history, a batch at a
 * time, and (once ChatListenerHelper registers it) each text the other side sends.
 */
public class ChatPresenter implements ChatInputCallback {
    private static final int PAGE = 20;
    private final ChatView view;
    private final String sessionId;
    /** The oldest message loaded; older ones load before it. */
    private IMMessage oldest;

    public ChatPresenter(ChatView view, String sessionId) {
        this.view = view;
        this.sessionId = sessionId;
    }

    /** The next batch of older messages (the newest PAGE at first). */
    public void loadMessages() {
        List<ConversationItem> items = new ArrayList<>();
        if (!TextUtils.isEmpty(sessionId)) {
            IMMessage anchor = oldest != null ? oldest : MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.P2P, Long.MAX_VALUE);
            for (IMMessage message : MessageHistory.queryMessages(sessionId, anchor, oldest == null ? PAGE : PAGE + 1)) {
                if (oldest == null || !message.getUuid().equals(oldest.getUuid())) {
                    items.add(new MessageItem(message));
                }
            }
        }
        if (!items.isEmpty()) {
            oldest = ((MessageItem) items.get(0)).getIMMessage();
        }
        view.onMessagesLoaded(items, items.size() == PAGE);
    }

    @Override
    public void onReceiveMessage(ConversationItem item) {
        if (item instanceof MessageItem && item.getSessionType() == SessionTypeEnum.P2P && item.getDirect() == 1
                && TextUtils.equals(item.getContactId(), sessionId) && !(item.getAttachment() instanceof CommandAttachment)) {
            view.onMessageReceived((MessageItem) item);
        }
    }

    @Override
    public String getChatID() {
        return sessionId;
    }

    @Override
    public void onRecentContactChange(List<RecentContact> contacts) {
    }

    @Override
    public void onRecentContactDeleted(RecentContact recentContact) {
    }

    @Override
    public void closeUI() {
    }

    @Override
    public void update(Observable observable, Object arg) {
    }
}

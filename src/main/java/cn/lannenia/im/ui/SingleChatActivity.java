package cn.lannenia.im.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.fragment.app.Fragment;

import app.chat.input.MessageHistory;
import app.core.chat.input.callback.ChatPanelCallback;
import app.module.im.model.MessageItem;
import app.module.im.session.ConversationItem;
import cn.lannenia.im.custom.IAttachmentBean;
import app.module.im.state.checker.BusyChecker;
import app.module.im.ui.panel.MessagePanel;
import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.im.bean.keep.SingleChatInfo;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.command.GiftAttachment;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.func.ChatInfo;

/**
 * The chat kit's one-to-one chat screen with the IM account of the extra "nim_id": the message
 * panel (the session's history from the IM, the input bar), sending through the IM, and the
 * other side's messages, which show and mark the session read. Subclasses add the app's rules
 * through the hooks (canSendMessage, sendPaidMessage, onReceiveFilterMsg, showGiftCombo...).
 */
public class SingleChatActivity extends BaseActivity implements ChatPanelCallback {

    public Activity hostActivity;
    public View rootView;
    protected String sessionId;
    /** The other side's uid (extra "uid"). */
    protected long peerId;

    private final Observer<List<IMMessage>> incoming = messages -> {
        for (IMMessage message : messages) {
            if (message.getSessionType() == SessionTypeEnum.P2P && TextUtils.equals(message.getSessionId(), sessionId)) {
                onReceiveMessage(message);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        hostActivity = this;
        setupWindow();
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra("nim_id");
        peerId = getIntent().getLongExtra("uid", 0);
        if (TextUtils.isEmpty(sessionId) && peerId > 0) {
            sessionId = String.valueOf(peerId);
        }
        setContentView(R.layout.activity_single_chat);
        rootView = findViewById(R.id.chat_root);
        reloadChatFragment();
        initView();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, SessionTypeEnum.P2P);
        MessageHistory.clearUnread(sessionId, SessionTypeEnum.P2P);
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, false);
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        super.onDestroy();
    }

    /** The message panel while the chat page is one (friend mode), else null. */
    public MessagePanel getMessagePanel() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.chat_panel);
        return page instanceof MessagePanel ? (MessagePanel) page : null;
    }

    /** The chat page: the message panel of the session. */
    public Fragment createFragment() {
        return MessagePanel.newInstance(sessionId);
    }

    /** Puts a new chat page (createFragment) in place; the add-friend button shows outside friend mode. */
    public void reloadChatFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.chat_panel, createFragment()).commitNow();
        View addFriend = findViewById(R.id.imBtnAddFriend);
        if (addFriend != null) {
            addFriend.setVisibility(isFriendMode() ? View.GONE : View.VISIBLE);
        }
    }

    /** Whether the chat runs as between friends (the message panel), rather than as a stranger's page. */
    public boolean isFriendMode() {
        return true;
    }

    /** Whether the chat info decides the friendship (and so the page). */
    public boolean isCheckFriend() {
        return false;
    }

    /** Called each time the friendship has been checked, before the page follows it. */
    public void onFriendChecked() {
    }

    /** The chat info arrived (byCache: from the cache rather than the server). */
    public void updateChatInfo(ChatInfo chatInfo, boolean byCache) {
    }

    /** A message of the other side: shown (commands go to the filter), and the session is read. */
    public void onReceiveMessage(IMMessage message) {
        MessageItem item = new MessageItem(message);
        MessagePanel messagePanel = getMessagePanel();
        if (message.getAttachment() instanceof CommandAttachment) {
            CommandAttachment command = (CommandAttachment) message.getAttachment();
            if (command.getData() instanceof GiftAttachment) {
                showGiftCombo(item, command.getData());
                if (messagePanel != null) {
                    messagePanel.addMessage(item);
                }
            } else {
                onReceiveFilterMsg(item);
            }
        } else if (messagePanel != null) {
            messagePanel.addMessage(item);
        }
        MessageHistory.clearUnread(sessionId, SessionTypeEnum.P2P);
    }

    /** The input bar's send: checked, then paid for first while the chat must be paid for. */
    public void sendText(String text) {
        if (!canSendMessage(text)) {
            return;
        }
        MessagePanel messagePanel = getMessagePanel();
        SingleChatInfo info = messagePanel == null ? null : messagePanel.getChatInfo();
        if (info != null && info.needPay() && !info.has_pay) {
            IMMessage message = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, text);
            Map<String, Object> extension = new HashMap<>();
            extension.put("TYPE", "CHAT_PAY");
            message.setRemoteExtension(extension);
            sendPaidMessage(message);
        } else if (messagePanel != null) {
            messagePanel.sendMessage(MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, text));
        }
    }

    public boolean canSendMessage(String content) {
        return true;
    }

    public void sendPaidMessage(IMMessage message) {
        if (getMessagePanel() != null) {
            getMessagePanel().sendMessage(message);
        }
    }

    /** Called by the panel after each message it sent. */
    public void onMessageSent() {
    }

    /** Command messages of the session (intimacy, friendship, chat info changes). */
    public void onReceiveFilterMsg(ConversationItem conversationItem) {
    }

    public void showGiftCombo(ConversationItem message, IAttachmentBean attachment) {
    }

    public void onTopicPromptSelected(int event) {
    }

    public BusyChecker getBusyChecker() {
        return () -> false;
    }

    public void openLink(String uri) {
    }

    @Override
    public void onAction(String action) {
    }

    @Override
    public void onShowMoreAction() {
    }

    public void initView() {
    }

    public void setupWindow() {
    }

    public JSONObject getPageStatsArgs() {
        return null;
    }
}

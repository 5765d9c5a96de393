package app.core.common;

import app.chat.panel.model.PanelData;
import app.chat.user.AtUserInfo;
import app.core.chat.input.callback.ChatPanelCallback;
import app.module.im.session.ConversationItem;
import cn.lannenia.im.custom.IAttachmentBean;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** A chat room's screen, as its message list and input bar call it. */
public interface ChatRoomCallback extends ChatPanelCallback {
    void onPanelChanged(int type);

    void onPanelClosed();

    void onMessageSent(IMMessage imMessage);

    void onAttachmentClick(ConversationItem message, IAttachmentBean attachment);

    PanelData getPanelData();

    void onOpenRedPackage(AtUserInfo userInfo);

    void onOpenLink(String link);

    /** False when the room's send limits refuse the message. */
    boolean checkSendLimit(String text);

    /** A command that CommandFilter took out of the message stream. */
    void onReceiveFilterMsg(ConversationItem msg);

    void decrementSendLimit();
}

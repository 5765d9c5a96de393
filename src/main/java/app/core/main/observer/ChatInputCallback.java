package app.core.main.observer;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;
import java.util.Observer;

import app.module.im.session.ConversationItem;

/** A screen that follows the IM: messages received and recent contacts changed (ChatListenerHelper calls it). */
public interface ChatInputCallback extends Observer {

    void onReceiveMessage(ConversationItem item);

    void onRecentContactChange(List<RecentContact> contacts);

    void onRecentContactDeleted(RecentContact recentContact);

    void closeUI();

    String getChatID();
}

package app.core.im;

import android.os.Binder;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.input.MessageHistory;
import app.module.im.user.UserInfoCache;

/**
 * What ChatService hears from the IM, handed on to the listeners that clients bound to the service
 * add (the dispatcher is the service's binder). Changed user cards also go to UserInfoCache; changed
 * recent contacts also refresh the unread total the main screen shows.
 */
public class MessageDispatcher extends Binder {

    /** A client's share of the IM events; it overrides the ones it needs. */
    public interface Listener {
        default void onReceiveMessages(List<IMMessage> messages) {
        }

        default void onMessageStatus(IMMessage message) {
        }

        default void onRecentContactsChanged(List<RecentContact> contacts) {
        }

        default void onRecentContactDeleted(RecentContact contact) {
        }

        default void onReceiveChatRoomMessages(List<ChatRoomMessage> messages) {
        }
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void release() {
        listeners.clear();
    }

    public void onReceiveMessages(List<IMMessage> messages) {
        for (Listener listener : listeners) {
            listener.onReceiveMessages(messages);
        }
    }

    public void onMessageStatus(IMMessage message) {
        for (Listener listener : listeners) {
            listener.onMessageStatus(message);
        }
    }

    public void onRecentContactsChanged(List<RecentContact> contacts) {
        for (Listener listener : listeners) {
            listener.onRecentContactsChanged(contacts);
        }
        MessageHistory.refreshCounts();
    }

    public void onRecentContactDeleted(RecentContact contact) {
        for (Listener listener : listeners) {
            listener.onRecentContactDeleted(contact);
        }
    }

    public void onReceiveChatRoomMessages(List<ChatRoomMessage> messages) {
        for (Listener listener : listeners) {
            listener.onReceiveChatRoomMessages(messages);
        }
    }

    /** Nothing is uploaded (files stay where they are), so there is no progress to pass on. */
    public void onAttachmentProgress(AttachmentProgress progress) {
    }

    public void onMessageReceipts(List<MessageReceipt> receipts) {
    }

    public void onRevokeMessage(RevokeMsgNotification notification) {
    }

    public void onUserInfoUpdate(List<NimUserInfo> infos) {
        UserInfoCache.update(infos);
    }
}

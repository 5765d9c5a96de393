// Stands in for the NetEase IM SDK: the signed-in account's messages and sessions, kept by backend.ImServer.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

import backend.ImServer;

/**
 * Hands each call to the ImServer singleton as NIMClient's account; with no account, futures fail
 * with RES_EUNAUTH, lists come back empty, counts are zero and void calls do nothing.
 */
public class MsgService {
    /** No session is open: every incoming message counts as unread. */
    public static final String MSG_CHATTING_ACCOUNT_NONE = "";

    private static ImServer server() {
        return ImServer.get();
    }

    private static String me() {
        return NIMClient.account();
    }

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (me() == null) {
            return InvocationFuture.failure(ResponseCode.RES_EUNAUTH);
        }
        // Once signed in, the future always succeeds and status observers get the message straight
        // away, whereas the SDK sends asynchronously.
        server().send(me(), message);
        NIMClient.getService(MsgServiceObserve.class).msgStatus.notify(message);
        return InvocationFuture.success(null);
    }

    public void sendCustomNotification(CustomNotification notification) {
        if (me() != null) {
            server().sendCustomNotification(me(), notification.getSessionId(), notification.getContent());
        }
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        server().setAttachmentParser(parser);
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return me() == null ? InvocationFuture.failure(ResponseCode.RES_EUNAUTH) : InvocationFuture.success(server().recentContacts(me()));
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts(int limit) {
        if (me() == null) {
            return InvocationFuture.failure(ResponseCode.RES_EUNAUTH);
        }
        List<RecentContact> list = server().recentContacts(me());
        return InvocationFuture.success(list.size() > limit ? new ArrayList<>(list.subList(0, limit)) : list);
    }

    /** Up to limit messages of the anchor's session sent until the anchor's time, oldest first. */
    public List<IMMessage> queryMessageListExBlock(IMMessage anchor, int limit) {
        return me() == null ? new ArrayList<>() : server().history(me(), anchor.getSessionId(), anchor.getSessionType(), anchor.getTime(), limit);
    }

    public IMMessage queryMessageByUuid(String uuid) {
        return server().message(uuid);
    }

    public int getTotalUnreadCount() {
        int count = 0;
        if (me() != null) {
            for (RecentContact contact : server().recentContacts(me())) {
                count += contact.getUnreadCount();
            }
        }
        return count;
    }

    public void clearUnreadCount(String account, SessionTypeEnum type) {
        if (me() != null) {
            server().clearUnread(me(), account, type);
        }
    }

    public void deleteRecentContact(String account, SessionTypeEnum type) {
        if (me() != null) {
            server().deleteRecentContact(me(), account, type);
        }
    }

    public void clearChattingHistory(String account, SessionTypeEnum type) {
        if (me() != null) {
            server().clearHistory(me(), account, type);
        }
    }

    /** The session the user has open (its incoming messages are read at once), "all" (the message list: no notification, unread still counted) or MSG_CHATTING_ACCOUNT_NONE. */
    public void setChattingAccount(String account, SessionTypeEnum type) {
        if (me() != null) {
            // type is ignored and only the account is passed on, unlike the SDK, which uses both.
            server().setChatting(me(), account);
        }
    }
}

package app.chat.input;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.Map;

import cn.lannenia.maybe.MainApplication;

/**
 * The signed-in account's IM history and sessions: queries, read state, removal, and the unread
 * total that the main screen shows.
 */
public class MessageHistory {

    /** Asks the main screen to reload the unread total ("message_count_change"). */
    public static void refreshCounts() {
        LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(new Intent("message_count_change"));
    }

    public static int getTotalUnreadCount() {
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    /** Up to count messages of the session before the anchor (its time included), oldest first. */
    public static List<IMMessage> queryMessages(String account, IMMessage anchor, int count) {
        return NIMClient.getService(MsgService.class).queryMessageListExBlock(anchor, count);
    }

    public static IMMessage queryMessage(String uuid) {
        return NIMClient.getService(MsgService.class).queryMessageByUuid(uuid);
    }

    /** Marks the session read: its unread count goes to 0. */
    public static void clearUnread(String sessionId, SessionTypeEnum type) {
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, type);
    }

    public static void clearHistory(String sessionId, SessionTypeEnum type) {
        NIMClient.getService(MsgService.class).clearChattingHistory(sessionId, type);
    }

    /** Removes the session from the recent contacts. */
    public static void removeSession(String sessionId, SessionTypeEnum type) {
        NIMClient.getService(MsgService.class).deleteRecentContact(sessionId, type);
    }

    /** A custom (command) message with local extension fields, not sent yet. */
    public static IMMessage createCustomMessage(String sessionId, String content, cn.lannenia.im.custom.IAttachmentBean data, Map<String, Object> extension, SessionTypeEnum type, int verCode) {
        cn.lannenia.im.custom.CommandAttachment attachment = new cn.lannenia.im.custom.CommandAttachment(data.getMsgType(), verCode);
        attachment.setData(data);
        attachment.setDesc(content);
        IMMessage message = com.netease.nimlib.sdk.msg.MessageBuilder.createCustomMessage(sessionId, type, content, attachment);
        message.setLocalExtension(extension);
        return message;
    }

    public static IMMessage createImageMessage(String sessionId, java.io.File file, SessionTypeEnum type) {
        return com.netease.nimlib.sdk.msg.MessageBuilder.createImageMessage(sessionId, type, file);
    }

    /** An image message whose remote extension carries the fields (e.g. TYPE=CHAT_PAY). */
    public static IMMessage createImageMessage(String sessionId, java.io.File file, Map<String, Object> extension, SessionTypeEnum type) {
        IMMessage message = createImageMessage(sessionId, file, type);
        message.setRemoteExtension(extension);
        return message;
    }
}

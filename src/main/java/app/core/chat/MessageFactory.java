/*
 * Builds chat-room messages with the NIM ChatRoomMessageBuilder and wraps each one in a
 * ChatMessage with its send flag and retry callback. Every builder goes through wrap, which first
 * puts the RoomParams extension on the message. The at-message then adds its mention keys on top
 * of that extension.
 */
package app.core.chat;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.core.chat.input.RetryCallback;
import app.core.chat.model.AtMentions;
import app.core.chat.model.ChatMessage;
import app.core.chat.model.RoomParams;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.IAttachmentBean;

/** Builds the chat-room messages the user writes, carrying the sender's card; send: whether it goes out. */
public class MessageFactory {

    private static ChatMessage wrap(ChatRoomMessage message, boolean send, RoomParams params, RetryCallback retry) {
        // With params null, wrap sets no remote extension on the message.
        if (params != null) {
            message.setRemoteExtension(params.toExtension());
        }
        return new ChatMessage(message, send, retry);
    }

    public static ChatMessage createTextMessage(String roomId, String text, boolean send, RoomParams params, RetryCallback retry) {
        return wrap(ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text), send, params, retry);
    }

    /** A text that names users: the uids and nicknames travel in the extension. */
    public static ChatMessage createAtMessage(String roomId, String text, boolean send, AtMentions mentions, RoomParams params, RetryCallback retry) {
        ChatMessage message = createTextMessage(roomId, text, send, params, retry);
        // This is the extension wrap set, or null when params was null; in that case a new map
        // holds only the mentions.
        Map<String, Object> ext = message.getRoomMessage().getRemoteExtension();
        if (mentions != null) {
            if (ext == null) {
                ext = new HashMap<>();
            }
            ext.put("at_uids", mentions.uids);
            ext.put("at_nicks", mentions.nicks);
            message.getRoomMessage().setRemoteExtension(ext);
        }
        return message;
    }

    public static ChatMessage createImageMessage(String roomId, File file, boolean send, RoomParams params, RetryCallback retry) {
        // The file's own name goes with the image as its display name.
        return wrap(ChatRoomMessageBuilder.createChatRoomImageMessage(roomId, file, file.getName()), send, params, retry);
    }

    public static ChatMessage createCustomMessage(String roomId, String desc, IAttachmentBean bean, boolean send, RoomParams params, RetryCallback retry) {
        // The attachment takes its message type from the bean, and desc and the bean itself are
        // set on it before it is built into a custom message.
        CommandAttachment attachment = new CommandAttachment(bean.getMsgType(), 0);
        attachment.setDesc(desc);
        attachment.setData(bean);
        return wrap(ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, attachment), send, params, retry);
    }
}

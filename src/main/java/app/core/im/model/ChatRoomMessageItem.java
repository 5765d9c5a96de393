/*
 * Adapts a NIM ChatRoomMessage to the ConversationItem getters, each reading the wrapped message
 * at call time for its session id, uuid, text, attachment and time.
 */
package app.core.im.model;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import app.module.im.session.ConversationItem;

/**
 * A chat-room message as a preview row: its text and the sender's nickname.
 */
public class ChatRoomMessageItem extends ConversationItem {
    private final ChatRoomMessage message;

    public ChatRoomMessageItem(ChatRoomMessage message) {
        this.message = message;
    }

    @Override
    public String getContactId() {
        return message.getSessionId();
    }

    @Override
    public String getMessageId() {
        return message.getUuid();
    }

    @Override
    public String getMessage() {
        return message.getContent();
    }

    @Override
    public MsgAttachment getAttachment() {
        return message.getAttachment();
    }

    @Override
    public long getMessageTime() {
        return message.getTime();
    }

    @Override
    public String getNickName() {
        // Looks the sender up in UserService on every call; while no user info is known, the
        // nickname is an empty string, not null.
        NimUserInfo sender = NIMClient.getService(UserService.class).getUserInfo(message.getFromAccount());
        return sender == null ? "" : sender.getName();
    }
}

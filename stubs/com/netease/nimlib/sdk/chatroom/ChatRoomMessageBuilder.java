// Stands in for the NetEase IM SDK: builds chat-room messages from the signed-in account.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.File;

/**
 * Builds chat-room messages whose sender is whatever NIMClient.account() returns at call time,
 * which is null when no one is signed in.
 */
public class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        return new ChatRoomMessage(NIMClient.account(), roomId, MsgTypeEnum.text, text, null);
    }

    /**
     * displayName is ignored here, whereas the SDK keeps it as the image's display name.
     */
    public static ChatRoomMessage createChatRoomImageMessage(String roomId, File file, String displayName) {
        return new ChatRoomMessage(NIMClient.account(), roomId, MsgTypeEnum.image, "[图片]", new ImageAttachment(file));
    }

    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        return new ChatRoomMessage(NIMClient.account(), roomId, MsgTypeEnum.custom, "", attachment);
    }
}

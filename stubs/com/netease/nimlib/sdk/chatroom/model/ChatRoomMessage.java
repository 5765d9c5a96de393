// Stands in for the NetEase IM SDK: a message sent in a chat room.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ChatRoomMessage extends IMMessage {
    public ChatRoomMessage(String fromAccount, String roomId, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
        super(fromAccount, roomId, SessionTypeEnum.ChatRoom, msgType, content, attachment);
    }
}

// Stands in for the NetEase IM SDK: the chat rooms of backend.ImServer, as the signed-in account enters and uses them.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.List;

import backend.ImServer;

public class ChatRoomService {

    /** Enters the room (retry: how often the SDK would try again; the IM replacement answers at once). */
    public InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retry) {
        String me = NIMClient.account();
        if (me == null) {
            return InvocationFuture.failure(ResponseCode.RES_EUNAUTH);
        }
        ChatRoomMember member = new ChatRoomMember(data.getRoomId(), me, data.getNick(), data.getAvatar(), data.getExtension());
        int code = ImServer.get().enterRoom(member);
        return code == 200 ? InvocationFuture.success(new EnterChatRoomResultData(data.getRoomId())) : InvocationFuture.failure(code);
    }

    public void exitChatRoom(String roomId) {
        if (NIMClient.account() != null) {
            ImServer.get().exitRoom(roomId, NIMClient.account());
        }
    }

    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        String me = NIMClient.account();
        int code = me == null ? ResponseCode.RES_EUNAUTH : ImServer.get().sendRoomMessage(me, message);
        return code == 200 ? InvocationFuture.success(null) : InvocationFuture.failure(code);
    }

    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId) {
        List<ChatRoomMember> members = ImServer.get().roomMembers(roomId);
        return members == null ? InvocationFuture.failure(ResponseCode.RES_ENONEXIST) : InvocationFuture.success(members);
    }

    /** Up to limit of the room's messages sent until the time, newest first. */
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long time, int limit) {
        List<ChatRoomMessage> messages = ImServer.get().roomHistory(roomId, time, limit);
        return messages == null ? InvocationFuture.failure(ResponseCode.RES_ENONEXIST) : InvocationFuture.success(messages);
    }
}

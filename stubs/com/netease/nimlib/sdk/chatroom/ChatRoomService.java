// Stands in for the NetEase IM SDK: the chat rooms of backend.ImServer, as the signed-in account enters and uses them.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.HashSet;
import java.util.Set;

public class ChatRoomService {
    private final Set<String> entered = new HashSet<>();

    public InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        entered.add(data.getRoomId());
        return InvocationFuture.success(new EnterChatRoomResultData(data.getRoomId()));
    }

    public void exitChatRoom(String roomId) {
        entered.remove(roomId);
    }
}

// Stands in for the NetEase IM SDK: observers of the chat rooms the signed-in account is in (messages, being put out).
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.Observers;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public class ChatRoomServiceObserver {
    public final Observers<ChatRoomKickOutEvent> kickOut = new Observers<>();
    public final Observers<List<ChatRoomMessage>> receiveMessage = new Observers<>();

    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        kickOut.observe(observer, register);
    }

    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        receiveMessage.observe(observer, register);
    }
}

// Stands in for the NetEase IM SDK: the chat rooms of backend.ImServer, as the signed-in account enters and uses them.
package com.netease.nimlib.sdk.chatroom;

public class ChatRoomService {
}

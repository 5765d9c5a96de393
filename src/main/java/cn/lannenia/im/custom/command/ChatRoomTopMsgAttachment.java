package cn.lannenia.im.custom.command;

/** A pinned chat-room message and how long it stays on top. */
public class ChatRoomTopMsgAttachment extends ChatRoomBaseAttachment {
    public String content;
    public int max_show_seconds;
}

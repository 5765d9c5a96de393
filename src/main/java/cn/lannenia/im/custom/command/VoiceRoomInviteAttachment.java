package cn.lannenia.im.custom.command;

/** An invitation to a voice room; chatType 1 when shown in a chat room. */
public class VoiceRoomInviteAttachment extends ChatRoomBaseAttachment {
    public int chatType;
}

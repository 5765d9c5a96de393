package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.bean.keep.GroupVoiceRoomInfoBean;

/**
 * A group's voice room opened, changed or closed (GROUP_CHAT_VOICE_ROOM_UPDATE); voice_room_info is null once closed.
 */
public class GroupChatVoiceRoomUpdateAttachment implements IAttachmentBean {
    public long group_id;
    public GroupVoiceRoomInfoBean voice_room_info;
}

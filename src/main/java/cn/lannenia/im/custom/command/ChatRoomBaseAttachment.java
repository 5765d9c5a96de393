package cn.lannenia.im.custom.command;

import java.util.List;

import cn.lannenia.im.custom.IAttachmentBean;

/** The payload of a chat-room command; visible_uids, when not empty, are the only users who see it. */
public class ChatRoomBaseAttachment implements IAttachmentBean {
    public List<Long> visible_uids;
}

package cn.lannenia.im.custom.command;

import cn.lannenia.common.bean.EmoticonBean;
import cn.lannenia.im.custom.IAttachmentBean;

/** An emoticon sent in a chat room or a call; isFirst marks the one that plays its animation. */
public class ChatRoomEmojiAttachment implements IAttachmentBean {
    public EmoticonBean emoji;
    public String nick;
    public String video_flag;
    public transient boolean isFirst;
}

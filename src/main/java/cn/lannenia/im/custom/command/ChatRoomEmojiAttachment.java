package cn.lannenia.im.custom.command;

import cn.lannenia.common.bean.EmoticonBean;

/** An emoticon sent in a chat room or a call; isFirst marks the one that plays its animation. */
public class ChatRoomEmojiAttachment extends ChatRoomBaseAttachment {
    public EmoticonBean emoji;
    public String nick;
    public String video_flag;
    public transient boolean isFirst;

    public String getDesc(boolean send) {
        return "[表情]";
    }
}

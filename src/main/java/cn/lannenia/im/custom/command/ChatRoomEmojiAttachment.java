package cn.lannenia.im.custom.command;

import cn.lannenia.common.bean.EmoticonBean;

/** An emoticon sent in a chat room; isFirst marks the one that plays its animation. */
public class ChatRoomEmojiAttachment extends ChatRoomBaseAttachment {
    public EmoticonBean emoji;
    public transient boolean isFirst;

    public String getDesc(boolean send) {
        return "[表情]";
    }
}

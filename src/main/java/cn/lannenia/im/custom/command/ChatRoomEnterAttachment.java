package cn.lannenia.im.custom.command;

import cn.lannenia.common.bean.IncomeBG;

/** A member entered the chat room: the banner background and the entrance animation they wear. */
public class ChatRoomEnterAttachment extends ChatRoomBaseAttachment {
    public String income_ani_url;
    public IncomeBG income_bg;
}

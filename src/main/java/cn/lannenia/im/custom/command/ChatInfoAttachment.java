package cn.lannenia.im.custom.command;

import cn.lannenia.im.bean.keep.SingleChatInfo;
import cn.lannenia.im.custom.IAttachmentBean;

/** CHAT_REFRESH_COMMAND: the chat info of the pair, as the sender sees it and as the receiver does. */
public class ChatInfoAttachment implements IAttachmentBean {
    public SingleChatInfo info;
    public SingleChatInfo to_info;

    public SingleChatInfo getInfo() {
        return info;
    }

    public SingleChatInfo getToInfo() {
        return to_info;
    }
}

package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * The other side of a chat is typing (CHAT_INPUT): the session and whether the input goes on.
 */
public class ChatInputAttachment implements IAttachmentBean {
    public String session_id;
    public boolean inputting;
}

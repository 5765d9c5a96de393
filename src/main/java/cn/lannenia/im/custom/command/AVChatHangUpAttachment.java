package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/** The server's note that a call was hung up. */
public class AVChatHangUpAttachment implements IAttachmentBean {
    public String video_flag;
}

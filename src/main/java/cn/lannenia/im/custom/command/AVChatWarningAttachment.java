package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/** A warning the server sends into a call. */
public class AVChatWarningAttachment implements IAttachmentBean {
    public String video_flag;
    public String content;
    public int duration;
}

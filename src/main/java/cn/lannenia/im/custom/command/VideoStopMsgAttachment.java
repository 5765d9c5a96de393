package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/** The server stops a call (video_flag) and says why. */
public class VideoStopMsgAttachment implements IAttachmentBean {
    public String video_flag;
    public String title;
    public String content;
}

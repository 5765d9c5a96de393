package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/** The server's note that the caller's diamonds run out in remain_time seconds. */
public class AVChatDiamondLessAttachment implements IAttachmentBean {
    public String video_flag;
    public int remain_time;
}

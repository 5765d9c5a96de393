package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * The server withdrew a waiting match call (STOP_WAIT_MATCH_CALL): the call's video flag.
 */
public class AVStopWaitMatchCallAttachment implements IAttachmentBean {
    public String video_flag;
}

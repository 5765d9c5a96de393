package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/** The server found the speed match a call (VIDEO_MATCH_CONNECT): the match is over. */
public class AVMatchConnectAttachment implements IAttachmentBean {
    public String match_type;
}

package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * Invite the user to a call guide (MEETING_GUIDE); valid_interval is how long the invitation keeps, in ms.
 */
public class ShowAvChatGuideAttachment implements IAttachmentBean {
    public long valid_interval;
}

package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * Someone asked to join a group (family): the group and how many applications now wait.
 */
public class ChatApplyAttachment implements IAttachmentBean {
    public long group_id;
    public int apply_number;
}

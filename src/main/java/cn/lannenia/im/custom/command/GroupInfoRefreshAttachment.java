package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * A group's information changed (GROUP_INFO_REFRESH_MSG).
 */
public class GroupInfoRefreshAttachment implements IAttachmentBean {
    public long group_id;
}

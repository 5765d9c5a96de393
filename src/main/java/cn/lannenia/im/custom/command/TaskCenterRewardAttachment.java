package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * A task reward waits (TASK_REWARD_DIALOG): the page that shows it.
 */
public class TaskCenterRewardAttachment implements IAttachmentBean {
    public String url;
}

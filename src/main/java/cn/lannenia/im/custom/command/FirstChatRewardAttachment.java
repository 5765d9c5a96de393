package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * The gift that comes with a first greeting (FIRST_CHAT_REWARD).
 */
public class FirstChatRewardAttachment implements IAttachmentBean {
}

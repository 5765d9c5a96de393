package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * The user's own information changed at the server (REFRESH_USER_INFO): fetch it again.
 */
public class RefreshUserInfoAttachment implements IAttachmentBean {
}

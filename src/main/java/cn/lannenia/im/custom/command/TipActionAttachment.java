package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * A tip line in a chat (TIP_TEXT_MSG); the session list shows the message before it instead.
 */
public class TipActionAttachment implements IAttachmentBean {
}

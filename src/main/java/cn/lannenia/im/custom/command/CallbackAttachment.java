package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * The other side of a call hung up by mistake (VIDEO_CALLBACK): the prompt to call back, the kind of call (1 video) and whom to call.
 */
public class CallbackAttachment implements IAttachmentBean {
    public String remind_tip;
    public int call_type;
    public long male_uid;
}

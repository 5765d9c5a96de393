package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * The real-person check of the user changed (REAL_AUTH_STATUS): its new status.
 */
public class RealAuthStatusMsgAttachment implements IAttachmentBean {
    public int status;

    public int getStatus() {
        return status;
    }
}

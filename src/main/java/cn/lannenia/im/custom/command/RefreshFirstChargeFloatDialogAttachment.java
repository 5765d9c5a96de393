package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * The first-charge float changed (REFRESH_COMMON_DIALOG): load it again.
 */
public class RefreshFirstChargeFloatDialogAttachment implements IAttachmentBean {
}

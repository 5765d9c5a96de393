package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * Show the first-charge or recharge offer now (CHARGE_DIALOG).
 */
public class ChargeDialogAttachment implements IAttachmentBean {
}

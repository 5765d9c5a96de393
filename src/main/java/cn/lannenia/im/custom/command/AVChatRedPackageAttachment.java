package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/** A red packet that a call earns. */
public class AVChatRedPackageAttachment implements IAttachmentBean {
    public cn.lannenia.im.bean.keep.AvChatRedPackageWrapperBean.AvChatRedPackageBean video_red_pack_info;
}

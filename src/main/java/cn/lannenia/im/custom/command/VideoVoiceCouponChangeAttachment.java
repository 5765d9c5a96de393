package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/** The user's voice/video call coupons changed (VIDEO_VOICE_COUPON_CHANGE). */
public class VideoVoiceCouponChangeAttachment implements IAttachmentBean {
}

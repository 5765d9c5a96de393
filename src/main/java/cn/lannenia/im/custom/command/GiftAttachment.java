package cn.lannenia.im.custom.command;

import com.example.work.bean.keep.GiftBean;

import cn.lannenia.im.bean.keep.IMUserInfo;
import cn.lannenia.im.custom.IAttachmentBean;

/**
 * A gift sent in a chat (CHAT_GIFT): the gift with the count in gift_num, who sent it to whom,
 * and the combo series it belongs to.
 */
public class GiftAttachment implements IAttachmentBean {
    public GiftBean gift;
    public IMUserInfo send_user;
    public IMUserInfo target_user;
    public String series_send_id;
}

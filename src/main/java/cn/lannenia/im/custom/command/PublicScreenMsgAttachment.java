package cn.lannenia.im.custom.command;

import java.util.List;

import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.maybe.bean.MsgHighLightTextBean;

/** A public screen ("on TV") message the server sends to everyone (PUBLIC_SCREEN). */
public class PublicScreenMsgAttachment implements IAttachmentBean {
    public String text;
    public String avatar;
    public String scheme;
    public List<MsgHighLightTextBean> hl_parts;
}

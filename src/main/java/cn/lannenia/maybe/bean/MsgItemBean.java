package cn.lannenia.maybe.bean;

import java.util.List;

/** A public screen message: its text, the sender's avatar, its link and the parts shown highlighted. */
public class MsgItemBean {
    public String text;
    public String avatar;
    public String schema;
    public List<MsgHighLightTextBean> hl_parts;

    public MsgItemBean(String text, String avatar, String schema, List<MsgHighLightTextBean> hl_parts) {
        this.text = text;
        this.avatar = avatar;
        this.schema = schema;
        this.hl_parts = hl_parts;
    }
}

package cn.lannenia.maybe.bean;

import app.module.im.session.ConversationItem;

/** A message of a stranger chat's history from the server: its sender, text and time. */
public class StrangerHistory extends ConversationItem {
    public long from;
    public String avatar;
    public String nickname;
    public String content;
    public long create_time;

    @Override
    public Object getNickName() {
        return nickname;
    }

    @Override
    public Object getAvatar() {
        return avatar;
    }

    @Override
    public CharSequence getMessage() {
        return content == null ? "" : content;
    }

    @Override
    public long getMessageTime() {
        return create_time;
    }
}

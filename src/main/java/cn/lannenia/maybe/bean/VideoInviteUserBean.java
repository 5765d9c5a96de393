package cn.lannenia.maybe.bean;

/**
 * A user who invited the current user to a call ("VOICE" or "VIDEO"), with the message sent.
 */
public class VideoInviteUserBean {
    public long uid;
    public String nick;
    public String avatar;
    public String type;
    public String message;
}

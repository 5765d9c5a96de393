package cn.lannenia.maybe.bean;

/** A user who is not a friend and wrote to the user: their card and their last message. */
public class StrangerBean {
    public long uid;
    public String accid;
    public String nick_name;
    public String avatar;
    public int sex;
    public int vip;
    public String last_msg;
    public long last_time;
    public int unread;
}

package cn.lannenia.maybe.bean;

/** One guard of a user on the guard list: rank, nickname, avatar and intimacy with the user. */
public class GuardItemBean {
    public long uid;
    public int rank;
    public String nick;
    public String avatar;
    public long intimacy;
}

package cn.lannenia.maybe.bean;

/** The guard of a user: the guard's uid, avatar and avatar dress. */
public class Guard {
    public long uid;
    public String avatar;
    public String avatar_dress;
    public String nick_name;
}

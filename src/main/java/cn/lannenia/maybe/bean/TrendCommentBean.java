package cn.lannenia.maybe.bean;

/** A comment under a trend: its author, the nick it replies to (if any), its text and time. */
public class TrendCommentBean {
    public long id;
    public String avatar;
    public int sex;
    public String nick;
    public String reply_nick;
    public String content;
    public long create_time;
    public RelationBean relation;
}

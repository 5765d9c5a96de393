package cn.lannenia.maybe.bean;

/**
 * A reply to a barrage: who replied, what, to which barrage. Type TYPE_REPLY is a text reply,
 * TYPE_SHARED a reply that shares the barrage onward.
 */
public class BarrageReplyBean {
    public static final int TYPE_REPLY = 1;
    public static final int TYPE_SHARED = 2;

    public int type;
    public long uid;
    public String nick_name;
    public String avatar;
    public String barrage_content;
    public String reply_content;
    public long create_time;

    public int getType() {
        return type;
    }
}

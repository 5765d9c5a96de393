package cn.lannenia.maybe.bean;

/** The guard of a user: the guard's uid, avatar and avatar dress. */
public class Guard {
    public long uid;
    public String avatar;
    public String avatar_dress;
    public String nick_name;
    public String btn_text;
    public String schema;
    public String text;
    public int level;
    public long intimacy;

    public Guard() {
    }

    /** A guard notice: who guards, the button's text and link, the notice's text. */
    public Guard(String avatar, String avatar_dress, String nick_name, String btn_text, String schema, String text,
                 long uid, int level, long intimacy) {
        this.avatar = avatar;
        this.avatar_dress = avatar_dress;
        this.nick_name = nick_name;
        this.btn_text = btn_text;
        this.schema = schema;
        this.text = text;
        this.uid = uid;
        this.level = level;
        this.intimacy = intimacy;
    }
}

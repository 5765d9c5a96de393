package cn.lannenia.maybe.bean;

/**
 * An interaction notice: who did something (desc) to which of the user's posts (content).
 */
public class InteractiveBean {
    public long uid;
    public String nick_name;
    public String avatar;
    public int sex;
    public boolean unlock;
    public long create_time;
    public String desc;
    public Content content;

    /** The post the interaction was about. */
    public static class Content {
        public long trend_id;
        public long uid;
        public String title;
        public MediaBean media;
        public int fee;
        public boolean paid;
    }
}

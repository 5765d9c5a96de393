package cn.lannenia.maybe.bean;

/**
 * The entrance to the mystery people in the conversation list: its title, text, pictures, and the
 * milliseconds until it opens again (0: open now).
 */
public class MysteryPeopleEntranceBean {
    public String title;
    public String desc;
    public String icon;
    public String label_icon;
    public long count_down_time;
}

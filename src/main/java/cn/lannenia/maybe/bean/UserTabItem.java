package cn.lannenia.maybe.bean;

/** A "me"-page menu row as the server sends it: icon, title and description with their colours. */
public class UserTabItem {
    /** "0" for the first row of a group, "end" for the last, anything else for the rows between. */
    public String custom_type;
    public String icon;
    public String title;
    public String title_rgb;
    public int red_dot;
    public String desc;
    public String desc_rgb;
}

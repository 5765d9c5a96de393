package cn.lannenia.maybe.bean;

/** A user's wealth level as the profile shows it: badge picture, level name, colours and the explanation. */
public class Wealth {
    public String badge_with_bg;
    public String name;
    public String title_color;
    public String name_color;
    public String invalid_desc;
}

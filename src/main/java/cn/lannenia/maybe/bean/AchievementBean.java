package cn.lannenia.maybe.bean;

/** An achievement badge of a profile: its picture. */
public class AchievementBean {
    public String bg_url;
}

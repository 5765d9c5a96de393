package cn.lannenia.maybe.bean;

/** A reward the server grants with an action (a paid chat message): what it is. */
public class RewardInfo {
    public String title;
    public String desc;
}

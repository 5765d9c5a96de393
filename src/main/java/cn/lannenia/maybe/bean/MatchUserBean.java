package cn.lannenia.maybe.bean;

/** A user shown on the match entrance. */
public class MatchUserBean {
    public String avatar;
}

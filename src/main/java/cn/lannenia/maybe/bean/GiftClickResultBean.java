package cn.lannenia.maybe.bean;

/** The new-gift flags left after a new gift was looked at: of its tab and of all tabs. */
public class GiftClickResultBean {
    public boolean tab_new_gift_flag;
    public boolean total_new_gift_flag;
}

package cn.lannenia.maybe.bean;

/** The viewer's relation to a trend's author: whether they may chat, and whether they already picked the author up. */
public class RelationBean {
    public boolean can_chat;
    public boolean pick_up;
}

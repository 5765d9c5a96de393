package cn.lannenia.maybe.bean;

/** The viewer's relation to a trend's or comment's author: may chat, already picked up, has unlocked them. */
public class RelationBean {
    public boolean can_chat;
    public boolean pick_up;
    public boolean unlock;
}

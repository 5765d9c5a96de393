package cn.lannenia.maybe.bean;

/** What grabbing an activity red packet gave: the toast to show and the link to open. */
public class ActivityRedPacketBean {
    public String toast_tip;
    public String schema;
}

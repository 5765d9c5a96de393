package cn.lannenia.maybe.bean;

/**
 * What opening an activity red packet gave: the toast to show and the link to open next.
 */
public class ActivityRedPacketBean {
    public String toast_tip;
    public String schema;
}

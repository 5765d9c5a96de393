package cn.lannenia.maybe.bean;

/** The reminder bar of the recharge page, shown while left_seconds run. */
public class ChargeRemindTipBean {
    public long left_seconds;
    public String tip_text;
    public String bold_remind_text;
}

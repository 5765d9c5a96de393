package cn.lannenia.maybe.bean;

/** The join-a-family guide: the family offered, the tab to show it on, and when to ask again (ms, -1 never). */
public class JoinGroupGuideBean {
    public long next_req_time;
    public String popup_tab;
    public long group_id;
    public String group_name;
    public String group_avatar;
    public String desc;
    public String btn_text;
}

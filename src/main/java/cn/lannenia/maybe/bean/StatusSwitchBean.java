package cn.lannenia.maybe.bean;

/**
 * One of a female user's status switches: its title, the description its tip shows, the control
 * type the switch request names, and its state (1 on, 0 off).
 */
public class StatusSwitchBean {
    public int cid;
    public String title;
    public String desc;
    public String female_user_control_type;
    public int switch_status;
}

package cn.lannenia.maybe.bean;

/** The server's accept check: whether the callee must recharge before accepting. */
public class AcceptCheckBean {
    public Boolean show_charge_dialog;

    public Boolean getShow_charge_dialog() {
        return show_charge_dialog;
    }
}

package cn.lannenia.maybe.bean.func;

/** Whether the pair's intimacy lets the user send images yet. */
public class IntimacyCheckBean {
    public float current_intimacy;
    public boolean can_send_img;
    public String send_img_tip;
}

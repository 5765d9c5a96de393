package cn.lannenia.maybe.bean;

/** A diamond package on the recharge page. */
public class DiamondGoodBean {
    public long id;
    public int diamonds;
    public String price_show;
    public String discount;
    public int discount_left_seconds;
    public String reward_diamond_tip;
    public String reward_tip_bg_img;
    public boolean selected;
}

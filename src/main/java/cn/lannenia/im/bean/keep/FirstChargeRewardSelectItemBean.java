package cn.lannenia.im.bean.keep;

/** One extra reward offered after a first charge: its picture and the flag sent back when chosen. */
public class FirstChargeRewardSelectItemBean {
    public String reward_method_flag;
    public String charge_reward_img;
}

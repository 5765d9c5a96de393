package cn.lannenia.maybe.bean;

import java.util.List;

/** The after-call rating: the answers, seconds before it closes, the question, the reward tip and the thanks. */
public class AVChatRatingWrapperBean {
    public List<AVCHatRatingItemBean> items;
    public int countdown;
    public String title;
    public String reward_tip;
    public String thanks_tip;

    public AVChatRatingWrapperBean(List<AVCHatRatingItemBean> items, int countdown, String title, String reward_tip,
                                   String thanks_tip) {
        this.items = items;
        this.countdown = countdown;
        this.title = title;
        this.reward_tip = reward_tip;
        this.thanks_tip = thanks_tip;
    }
}

package cn.lannenia.maybe.bean;

public class WalletBean {
    public int diamond;
    /** After a gift is sent: the combo series the next send continues, and its seconds. */
    public String series_send_id;
    public int series_count_down_seconds;
    /** After a paid chat message: the server's id of the message, and a reward when one came with it. */
    public String msg_id;
    public RewardInfo reward_info;
}

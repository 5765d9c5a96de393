package cn.lannenia.im.bean.keep;

import java.io.Serializable;

/** A claimed call red packet: the reward and the next packet of the call. */
public class AvChatRedPackageWrapperBean implements Serializable {
    public String reward_tip;
    public long reward_amount;
    public AvChatRedPackageBean next_red_pack_info;

    /** A red packet of a call that opens at open_red_pack_time (epoch ms). */
    public static class AvChatRedPackageBean implements Serializable {
        public long open_red_pack_time;
        public String remind_content;
        public int remind_cycle_seconds;
    }
}

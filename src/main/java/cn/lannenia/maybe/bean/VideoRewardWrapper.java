package cn.lannenia.maybe.bean;

/** The server's answer to a call's end: a reward earned, and the rating to ask for. */
public class VideoRewardWrapper {
    public RewardInfo reward_info;
    public AVChatRatingWrapperBean rating_info;

    public RewardInfo getReward_info() {
        return reward_info;
    }

    public AVChatRatingWrapperBean getRating_info() {
        return rating_info;
    }

    public static class RewardInfo {
        public String title;
        public long amount;
    }
}

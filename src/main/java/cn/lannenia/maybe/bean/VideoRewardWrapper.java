package cn.lannenia.maybe.bean;

import java.util.List;

/** The server's answer to a call's end: a reward earned, and the rating to ask for. */
public class VideoRewardWrapper {
    public RewardInfo reward_info;
    public RatingInfo rating_info;

    public RewardInfo getReward_info() {
        return reward_info;
    }

    public RatingInfo getRating_info() {
        return rating_info;
    }

    public static class RewardInfo {
        public String title;
        public long amount;
    }

    public static class RatingInfo {
        public String title;
        public List<String> options;
    }
}

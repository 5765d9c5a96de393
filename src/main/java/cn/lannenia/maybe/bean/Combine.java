package cn.lannenia.maybe.bean;

import java.util.List;

/**
 * What the message list shows above the conversations: the merged entries (each null when absent),
 * the mystery-people entrance, the ads, and the unread count of them all.
 */
public class Combine {
    public CombineBean system_notice;
    public CombineBean recommend_trend;
    public CombineBean interactive;
    public MysteryPeopleEntranceBean spec_info;
    public List<BannerBean> ad_list;
    public int unread_count;
}

package cn.lannenia.maybe.bean;

import java.util.List;

/**
 * A page of the find list: the cards, whether more follow, and (on page 1) the banners over the list.
 */
public class MeetingListWrapper {
    public List<MeetingUserData> meeting_list;
    public boolean has_next;
    public List<BannerBean> ad_list;
}

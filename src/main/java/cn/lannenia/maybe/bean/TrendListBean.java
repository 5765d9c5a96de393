package cn.lannenia.maybe.bean;

import java.util.List;

/**
 * A page of the trends feed: the trends, whether a page follows, and on the first page the ads
 * the feed's header banner shows.
 */
public class TrendListBean<T> extends BasePageBean<T> {
    public List<BannerBean> ad_list;
}

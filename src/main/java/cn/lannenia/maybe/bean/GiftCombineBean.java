package cn.lannenia.maybe.bean;

import java.util.List;

/** What the gift panel loads: its tabs, the preset counts and the sender's diamond balance. */
public class GiftCombineBean {
    public List<GiftTabListBean> gift_tab_list;
    public List<Integer> gift_num_list;
    public int diamond_balance;
}

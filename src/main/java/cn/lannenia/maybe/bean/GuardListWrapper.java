package cn.lannenia.maybe.bean;

import java.util.List;

/** A page of the guard list: the first three (the header) and the rows of the page. */
public class GuardListWrapper {
    public List<GuardItemBean> front_rank_list;
    public List<GuardItemBean> rank_list;
    public boolean has_next;
}

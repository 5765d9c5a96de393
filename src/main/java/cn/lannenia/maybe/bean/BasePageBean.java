package cn.lannenia.maybe.bean;

import java.util.List;

/**
 * One page of a paged list as the server sends it: the items and whether a page follows.
 */
public class BasePageBean<T> {
    public List<T> content;
    public boolean has_next;
}

package cn.lannenia.maybe.pool.bean;

/** A task a pool owner may send a member on. */
public class PoolTask {
    public long id;
    public String name;
}

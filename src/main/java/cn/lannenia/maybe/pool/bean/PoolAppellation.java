package cn.lannenia.maybe.pool.bean;

/** An appellation (title) a pool owner may give a member. */
public class PoolAppellation {
    public long id;
    public String name;
    /** Marked in the picker, not sent by the server. */
    public Boolean isSelected = false;
}

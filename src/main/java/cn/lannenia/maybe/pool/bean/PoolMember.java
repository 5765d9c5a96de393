package cn.lannenia.maybe.pool.bean;

/** A member of a user's fish pool: avatar and appellation badge. */
public class PoolMember {
    public long uid;
    public String avatar;
    public String appellation_url;
}

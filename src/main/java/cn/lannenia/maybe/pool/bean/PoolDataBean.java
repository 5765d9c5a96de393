package cn.lannenia.maybe.pool.bean;

import java.util.List;

/** A user's fish pool: its owner, members, rule, and the appellations and tasks its owner may give. */
public class PoolDataBean {
    public String owner_nick;
    public String owner_avatar;
    public Integer member_cnt;
    public List<PoolMember> members;
    public String rule;
    public List<PoolAppellation> low_appellations;
    public List<PoolAppellation> high_appellations;
    public String low_appellation_tip;
    public String high_appellation_tip;
    public List<PoolTask> tasks;
}

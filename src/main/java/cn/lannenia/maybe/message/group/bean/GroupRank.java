package cn.lannenia.maybe.message.group.bean;

/** The family's place in the family ranking, shown beside the group chat's title: a tap opens the link. */
public class GroupRank {
    public String avatar;
    public String avatar_border;
    public String scheme_url;
}

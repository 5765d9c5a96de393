package cn.lannenia.maybe.message.group.bean

/** The group members chosen, men and women apart. */
data class GroupMemberSelectListBean(
    var men_members: MutableList<GroupMemberBean>?,
    var women_members: MutableList<GroupMemberBean>?
) : java.io.Serializable

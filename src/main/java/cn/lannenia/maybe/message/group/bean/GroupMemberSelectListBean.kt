package cn.lannenia.maybe.message.group.bean

/** The group members chosen, men and women apart. */
data class GroupMemberSelectListBean(
    var men_members: MutableList<GroupMemberBean>?,
    var women_members: MutableList<GroupMemberBean>?
) : java.io.Serializable {
    /** How many are chosen, both lists together. */
    val size: Int
        get() = (men_members?.size ?: 0) + (women_members?.size ?: 0)

    fun isEmpty(): Boolean = size == 0
}

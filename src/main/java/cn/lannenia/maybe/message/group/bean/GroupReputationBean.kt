package cn.lannenia.maybe.message.group.bean

/** A family's reputation: the total, its level, the next level and the way there. */
class GroupReputationBean(
    val total_reputation: String?,
    val current_level: String?,
    val next_level: String?,
    val current_reputation: Int?,
    val need_reputation: Int?,
    val explanation: String?
)

package cn.lannenia.maybe.message.group.bean

/**
 * One entry of a group's wealth record: what happened, when, and the amount as shown.
 */
class GroupWealthFlow(
    val flow_title: String?,
    val flow_time: String?,
    val flow_amount_tip: String?
)

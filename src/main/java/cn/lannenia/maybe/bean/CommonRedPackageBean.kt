package cn.lannenia.maybe.bean

/** The texts of a cash red-packet dialog: what the packet is, the reward and its amount. */
data class CommonRedPackageBean(
    val icon: String?,
    val name: String?,
    val desc: String?,
    val title: String?,
    val tip: String?,
    val reward_title: String?,
    val reward_unit: String?,
    val reward_amount: String?
)

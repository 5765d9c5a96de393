package cn.lannenia.maybe.bean

/** Chat red-packet progress: messages left to the next packet out of the messages per packet. */
data class ChatRedPackageBean(
    val money: String?,
    val left_msg_cnt: Int,
    val next_red_pack_tip_msg: String?,
    val left_red_pack: Int,
    val per_red_pack_msg_cnt: Int
)

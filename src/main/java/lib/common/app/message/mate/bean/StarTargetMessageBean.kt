package lib.common.app.message.mate.bean

/**
 * A user the star match found for the user: who they are, whether they are online, in a live room,
 * authenticated, and how close the two are (intimacy_rate).
 */
class StarTargetMessageBean(
    val uid: Long,
    val nick_name: String?,
    val avatar: String?,
    val head_dress: String?,
    val signature: String?,
    val online_status: String?,
    val real_auth_pic: String?,
    val isLineStatus: Boolean,
    val live_status: Int,
    val intimacy_rate: String?
)

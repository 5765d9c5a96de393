package cn.lannenia.maybe.bean

/** Daily check-in state: days checked in so far and one record a day. */
data class CheckInfo(
    val check_in_days: Int,
    val check_in_records: List<CheckInRecordsBean>
) {
    /** check_in_status 1 and 2 are shown highlighted; a non-empty tomorrow_receive marks tomorrow. */
    data class CheckInRecordsBean(
        val title: String?,
        val gift_package_value: String?,
        val icon: String?,
        val tomorrow_receive: String?,
        val check_in_status: Int
    )
}

package cn.lannenia.maybe.bean

/**
 * A gift on a gift wall: how many of it the user has received, with the coloured icon (received)
 * and the gray one (not yet); tag_btn_text and tag_icon label it.
 */
class GiftItemBean(
    val name: String?,
    val icon: String?,
    val gray_icon: String?,
    var receive_gift_num: Int,
    val tag_btn_text: String?,
    val tag_icon: String?,
    val id: Long = 0
)

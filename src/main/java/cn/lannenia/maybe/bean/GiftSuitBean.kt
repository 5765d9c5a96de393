package cn.lannenia.maybe.bean

/**
 * A set of gifts (group_gifts) shown on one row over bg_url; complete once the user has them all,
 * amount_tip tells how many they have.
 */
class GiftSuitBean(
    val name: String?,
    val amount_tip: String?,
    val complete: Boolean,
    val bg_url: String?,
    val group_gifts: MutableList<GiftItemBean>?
)

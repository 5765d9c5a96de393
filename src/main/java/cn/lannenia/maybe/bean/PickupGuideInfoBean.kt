package cn.lannenia.maybe.bean

/** Accost (pickup) guide: cover image, title text, the button's schema and its label. */
data class PickupGuideInfoBean(
    val cover: String?,
    val text: String?,
    val schema: String?,
    val desc: String?
)

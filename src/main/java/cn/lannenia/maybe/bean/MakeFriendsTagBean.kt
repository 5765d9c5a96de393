package cn.lannenia.maybe.bean

/** A label by a user's name: an image, or text in its colours; ext "sex", "address" or "distance" adds its icon. */
class MakeFriendsTagBean(
    val desc: String?,
    val image_url: String?,
    val ext: String?,
    val font_color: String?,
    val border_color: String?
) : java.io.Serializable

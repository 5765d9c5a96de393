package cn.lannenia.common.bean

/**
 * An emoticon users can send in chats and rooms: its name and picture.
 */
class EmoticonBean(
    val name: String?,
    @JvmField var icon_url: String?
) {
    /** Variants of the picture; one is picked at random when sent. */
    @JvmField var spec_icon_urls: List<String>? = null
}

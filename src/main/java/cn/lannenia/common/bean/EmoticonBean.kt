package cn.lannenia.common.bean

/**
 * An emoticon users can send in chats and rooms: its name and picture.
 */
class EmoticonBean(
    val name: String?,
    val icon_url: String?
)

package cn.lannenia.maybe.message.group.bean

/** A member of a family group. */
data class GroupMemberBean(
    var age: Int,
    var avatar: String?,
    var isManager: Boolean,
    var nick: String?,
    var isOwner: Boolean,
    var sex: Int,
    var desc: String?,
    var uid: Long,
    var tags: List<Any>?,
    var muted: Boolean,
    var voice_room_title: String?,
    var voice_room_id: Long,
    var isVoiceRoom: Boolean,
    var isSelected: Boolean
) : java.io.Serializable

package cn.lannenia.maybe.message.group.bean

import cn.lannenia.maybe.bean.VoiceRoomListBean

/** A family's profile as its page shows it; my_type is the viewer's role: OWNER, ADMIN, MEMBER or NONE. */
class GroupProfileBean(
    val group_id: Long,
    var group_name: String?,
    var group_cover: String?,
    var group_desc: String?,
    val group_im_id: String?,
    val group_tags: MutableList<GroupTagBean>?,
    val member_count: Int,
    val members: MutableList<GroupMemberBean>?,
    val my_type: String?,
    val mute_message: Boolean,
    val applied: Boolean,
    val voice_rooms: MutableList<VoiceRoomListBean>?,
    val wealth: GroupWealthBean?,
    val reputation: GroupReputationBean?,
    val data_link: String?
)

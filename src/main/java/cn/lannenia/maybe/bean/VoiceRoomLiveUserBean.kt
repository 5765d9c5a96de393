/*
 * One voice room user as received data; every field is nullable.
 */
package cn.lannenia.maybe.bean

data class VoiceRoomLiveUserBean(
    val avatar: String?,
    val im_account: UserInfo.ImAccountBean?,
    val nick_name: String?,
    val sex: Int?,
    val uid: Long?,
    val voice_room_id: Long?
) {
}

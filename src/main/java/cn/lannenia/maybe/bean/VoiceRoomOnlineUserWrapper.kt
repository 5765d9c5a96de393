/*
 * One page of VoiceSeatWaitUser entries, with the online count and a next-page flag.
 */
package cn.lannenia.maybe.bean

data class VoiceRoomOnlineUserWrapper(
        val has_next: Boolean,
        val online_user_cnt: Int,
        var content: List<VoiceSeatWaitUser>?
) {}

/*
 * Wraps an optional list of voice room users under content.
 */
package cn.lannenia.maybe.bean

data class VoiceRoomLiveUserWrapper(
        val content: List<VoiceRoomLiveUserBean>?
) {
}

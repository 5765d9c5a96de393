package app.core.feature.event

import cn.lannenia.maybe.bean.UserInfo

/** A voice clip was recorded and uploaded (a voice signature or a template's voice). */
class VoiceSignatureEvent(val voiceSignature: UserInfo.VoiceSignature) {
    val signature: UserInfo.VoiceSignature? get() = voiceSignature
}

/** The recorder's result as the template editor reads it. */
typealias VoiceSaveEvent = VoiceSignatureEvent

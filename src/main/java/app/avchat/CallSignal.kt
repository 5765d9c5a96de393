package app.avchat

/**
 * A party that the call manager tells about each step of call signalling (through its signal delegate).
 */
interface CallSignal {
    /** The signalling steps: invite, accept, reject and cancel, over IM and over the RTC channel. */
    enum class Event {
        CALL, AGORA_INVITE, ACCEPT, AGORA_ACCEPT, REJECT, AGORA_REJECT, CANCEL, AGORA_CANCEL,
        AGORA_JOIN_CHANNEL, AGORA_LEAVE
    }
}

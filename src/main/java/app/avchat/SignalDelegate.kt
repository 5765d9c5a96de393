/*
 * Each notify method calls one delegate callback on every listener, in the order they were added.
 * The list is shared by the manager that posts events and by the delegates that register and
 * leave. Events go out as they are posted: nothing is queued or replayed, so a delegate added
 * later hears only later events.
 */
package app.avchat

import app.core.main.avchat.AvChatDelegate
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands what AvChatManager hears from the engines and the signalling on to every registered
 * call delegate, each under the delegate's own name for it.
 */
class SignalDelegate {
    /**
     * forEach walks a snapshot of this list, so a delegate may add or remove listeners, itself
     * included, inside a callback without breaking the round in progress.
     */
    private val listeners = CopyOnWriteArrayList<AvChatDelegate>()

    fun addListener(listener: AvChatDelegate) {
        // Adding the same delegate twice keeps one entry, so it hears each event once.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: AvChatDelegate) {
        listeners.remove(listener)
    }

    fun notifyEvent(event: CallSignal.Event) {
        listeners.forEach { it.onCallbackSuccess(event) }
    }

    /**
     * The same event goes out as a failure when a message and a code come with it, and as a
     * success when they do not.
     */
    fun notifyEvent(event: CallSignal.Event, msg: String?, code: Int) {
        listeners.forEach { it.onCallbackFail(event, msg, code) }
    }

    /**
     * A failure that has no message of its own reaches delegates with an empty message and code
     * -1.
     */
    fun notifyEventFailed(event: CallSignal.Event) {
        listeners.forEach { it.onCallbackFail(event, "", -1) }
    }

    fun notifyCallHangupDetail(hangupType: Int, isCaller: Boolean, reason: String?) {
        listeners.forEach { it.onCallFinish(hangupType, isCaller, reason) }
    }

    /** Status 0 without an error is the local user in the media channel; anything else is an error. */
    fun notifyCallStatus(status: Int, error: String?, signal: Boolean) {
        // Both parts must hold. For example, status 0 with the error "x" goes to onError.
        if (status == 0 && error == null) {
            listeners.forEach { it.onJoinChannelSuccess(status) }
        } else {
            listeners.forEach { it.onError(status, error, signal) }
        }
    }

    fun notifyCallAccepted(accId: String?) {
        // Delegates hear this as the ACCEPT event, as notifyEvent(ACCEPT) would send it, and accId
        // does not reach them.
        listeners.forEach { it.onCallbackSuccess(CallSignal.Event.ACCEPT) }
    }

    fun notifyUserJoined(accId: String?) {
        listeners.forEach { it.onUserEnter(accId) }
    }

    fun notifyLocalRefused(accId: String?) {
        listeners.forEach { it.onRejectByUserId(accId) }
    }

    fun notifyCallBusy(accId: String?) {
        listeners.forEach { it.onUserBusy(accId) }
    }

    fun notifyPeerGone(accId: String?) {
        listeners.forEach { it.onCallEnd(accId) }
    }

    fun notifyCallCancelled(accId: String?) {
        listeners.forEach { it.onCancelByUserId(accId) }
    }

    fun notifyUserOnline(accId: String?, online: Boolean) {
        // A user coming back online is not passed on.
        if (!online) {
            listeners.forEach { it.onUserDisconnect(accId) }
        }
    }

    fun notifyUserLeft(accId: String?) {
        listeners.forEach { it.onUserLeave(accId) }
    }

    fun notifyCallAudio(accId: String?, enabled: Boolean) {
        listeners.forEach { it.onRemoteAudioStateChanged(accId, enabled) }
    }

    fun notifyCallTimeout() {
        listeners.forEach { it.onTimeOut() }
    }

    fun notifySpeakerphone(isSpeakOn: Boolean) {
        listeners.forEach { it.onSpeakerphoneChanged(isSpeakOn) }
    }

    fun notifyFirstRemoteVideo(uid: Int) {
        // The engine's int uid goes out as text, so 42 becomes "42", with video on.
        listeners.forEach { it.onRemoteVideoStateChanged("$uid", true) }
    }

    fun notifyDisconnect(reason: Int) {
        listeners.forEach { it.onDisconnect(reason) }
    }

    fun notifyUserEnableLocalVideo(enabled: Boolean) {
        // No account id goes with this change.
        listeners.forEach { it.onRemoteVideoStateChanged(null, enabled) }
    }

    fun notifyLocalVideoChanged(enabled: Boolean) {
        listeners.forEach { it.onCameraStateChanged(enabled) }
    }
}

package im.nim.call;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;

/**
 * What NimCallManager reports of a call: the signalling steps of the other party and the media
 * channel's users. status 0 of onCallStatus is the local user in the media channel; other values
 * carry the error.
 */
public interface CallSignalListener {
    void onCallStatus(int status, String error, boolean signal);

    void onCallAccepted(String accId);

    void onRemoteUserJoined(String accId);

    void onCallRejected(String accId);

    void onCallBusy(String accId);

    void onPeerGone(String accId);

    void onCallCancelled(String accId);

    void onRemoteUserOnline(String accId, boolean online);

    void onRemoteUserLeft(String accId);

    void onCallAudio(String accId, boolean enabled);

    void onCallTimeout();

    void onSpeakerphoneChanged(boolean isSpeakOn);

    void onInvited(InvitedEvent event);

    void onChannelTypeChanged(ChannelType newType);

    void onTokenExpired();
}

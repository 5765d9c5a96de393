package app.core.main.avchat;

import app.avchat.CallSignal;

/**
 * The call screen's side of AvChatManager: the signalling results (the CallSignal.Event steps), the other
 * party's actions and the media channel's state, as the signal delegate hands them on.
 */
public interface AvChatDelegate extends CallSignal {

    void onCallFinish(int reason, boolean isFinish, String message);

    void onUserLeave(String accountId);

    void onUserBusy(String accountId);

    void onCallEnd(String accountId);

    void onRejectByUserId(String accountId);

    void onCancelByUserId(String accountId);

    void onUserEnter(String accountId);

    void onCallbackSuccess(Event callbackType);

    void onLocalVideoReady(boolean isSuccess);

    void onCameraStateChanged(boolean isSuccess);

    void onCallbackFail(Event type, String errorMsg, int errorCode);

    void onJoinChannelSuccess(int code);

    void onError(int errorCode, String errorMsg, boolean isSelfChannel);

    void onUserDisconnect(String accountId);

    void onRemoteVideoStateChanged(String accountId, boolean opened);

    void onDisconnect(int code);

    void onTimeOut();

    void onSpeakerphoneChanged(boolean speakerOn);

    void onRemoteAudioStateChanged(String accountId, boolean opened);
}

/*
 * Callbacks for Agora RTM call invitations and peer states. AgoraRtmManager forwards each of its
 * invitation events to the method of the same meaning; it calls none of onEntries,
 * onPeersOnlineStatusChanged or onPeerStatus.
 */
package im.rtm;

import com.netease.nimlib.sdk.util.Entry;

import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;

import java.util.Map;

/**
 * What AgoraRtmManager reports: the call invitations sent and received over Agora RTM, and the
 * peers' online states.
 */
public interface RtmListener {
    /**
     * Uses the NIM SDK Entry pair type, with String keys and Integer values.
     */
    void onEntries(Entry<String, Integer>[] entries);

    /**
     * Called when the peer has received a local invitation.
     */
    void onLocalInvitation(LocalInvitation localInvitation);

    void onLocalInvitationAccepted(LocalInvitation invitation, String response);

    void onLocalInvitationRefused(LocalInvitation invitation, String response);

    void onLocalInvitationCanceled(LocalInvitation invitation);

    void onLocalInvitationFailure(LocalInvitation invitation, int error);

    void onRemoteInvitationAccepted(RemoteInvitation invitation);

    void onRemoteInvitationReceived(RemoteInvitation invitation);

    void onRemoteInvitationRefused(RemoteInvitation invitation);

    void onRemoteInvitationCanceled(RemoteInvitation invitation);

    void onRemoteInvitationFailure(RemoteInvitation invitation, int errorCode);

    void onPeersOnlineStatusChanged(Map<String, Integer> peersOnlineStatus);

    void onPeerStatus(String peerId, int networkType, int currentState);
}

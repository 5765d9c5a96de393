// Stands in for the Agora RTM call invitations: one manager per account in the process; an invitation sent reaches the callee's manager (a test can act as another account through forAccount).
package io.agora.rtm;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Invitations pass only between managers in this process, not through Agora's servers, and
 * forAccount has no counterpart in the SDK. A callee with no manager here fails at once as peer
 * offline, accepts and refusals always carry an empty response, and pending invitations never
 * expire, unlike the SDK's.
 */
public class RtmCallManager {
    private static final Map<String, RtmCallManager> ACCOUNTS = new ConcurrentHashMap<>();
    private static final int PEER_OFFLINE = 1;
    private static final int NOT_PENDING = 3;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String account;
    private final Map<LocalInvitation, RemoteInvitation> pending = new ConcurrentHashMap<>();
    private RtmCallEventListener listener;

    private RtmCallManager(String account) {
        this.account = account;
    }

    /** The manager of an account (the one the RTM client signed in as, or another one a test acts as). */
    public static RtmCallManager forAccount(String account) {
        return ACCOUNTS.computeIfAbsent(account, RtmCallManager::new);
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId);
    }

    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        RtmCallManager callee = invitation == null ? null : ACCOUNTS.get(invitation.getCalleeId());
        if (callee == null || callee == this) {
            fail(callback, PEER_OFFLINE, "peer offline");
            return;
        }
        RemoteInvitation remote = new RemoteInvitation(account, invitation);
        pending.put(invitation, remote);
        ok(callback);
        callee.tell(l -> l.onRemoteInvitationReceived(remote));
        tell(l -> l.onLocalInvitationReceivedByPeer(invitation));
    }

    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        RemoteInvitation remote = invitation == null ? null : pending.remove(invitation);
        if (remote == null) {
            fail(callback, NOT_PENDING, "invitation not pending");
            return;
        }
        ok(callback);
        tell(l -> l.onLocalInvitationCanceled(invitation));
        forAccount(invitation.getCalleeId()).tell(l -> l.onRemoteInvitationCanceled(remote));
    }

    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        answer(invitation, callback, true);
    }

    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        answer(invitation, callback, false);
    }

    private void answer(RemoteInvitation invitation, ResultCallback<Void> callback, boolean accept) {
        RtmCallManager caller = invitation == null ? null : ACCOUNTS.get(invitation.getCallerId());
        if (caller == null || caller.pending.remove(invitation.local) == null) {
            fail(callback, NOT_PENDING, "invitation not pending");
            return;
        }
        ok(callback);
        if (accept) {
            tell(l -> l.onRemoteInvitationAccepted(invitation));
            caller.tell(l -> l.onLocalInvitationAccepted(invitation.local, ""));
        } else {
            tell(l -> l.onRemoteInvitationRefused(invitation));
            caller.tell(l -> l.onLocalInvitationRefused(invitation.local, ""));
        }
    }

    private void tell(java.util.function.Consumer<RtmCallEventListener> event) {
        RtmCallEventListener l = listener;
        if (l != null) {
            main.post(() -> event.accept(l));
        }
    }

    private void ok(ResultCallback<Void> callback) {
        if (callback != null) {
            main.post(() -> callback.onSuccess(null));
        }
    }

    private void fail(ResultCallback<Void> callback, int code, String description) {
        if (callback != null) {
            main.post(() -> callback.onFailure(new ErrorInfo(code, description)));
        }
    }
}
